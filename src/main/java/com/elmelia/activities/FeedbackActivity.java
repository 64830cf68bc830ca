/*
 * Sends user feedback by SMS to ConstantParams.SENDFEEDBACKNUM. Submit joins the trimmed content
 * and contact text and refuses blank content with a toast. Otherwise it sends the message in one
 * or several parts, shows a success toast and closes the page two seconds later; the back arrow
 * closes it at once.
 */
package com.elmelia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elmelia.utils.ConstantParams;

import java.util.List;

public class FeedbackActivity extends Activity {
	private ImageView btnBack; //返回
	private Button btnSubmit;
	private EditText editText_content, editText_contact; //反馈内容
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_layout);
		setupUI();
	}

	public void setupUI(){
		btnBack = (ImageView)findViewById(R.id.feedbackPage_back);
		btnBack.setOnClickListener(new myClickListener());
		
		btnSubmit = (Button)findViewById(R.id.btn_submitFeedback);
		btnSubmit.setOnClickListener(new myClickListener());
		
		editText_content = (EditText)findViewById(R.id.editText_feedbacks);
		editText_contact = (EditText)findViewById(R.id.editText_contact);
		
	}

	class myClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {

			switch(v.getId()){
			case R.id.feedbackPage_back:
				finish();
				break;
			case R.id.btn_submitFeedback:
				String content = editText_content.getText().toString().trim();
				String contact =  editText_contact.getText().toString().trim();
				// Blank content only shows a toast and leaves the page open for the user to fill in.
				if(content.equals("")){
					Toast.makeText(FeedbackActivity.this, "反馈内容为空!", Toast.LENGTH_SHORT).show();
					break;
				}else{
					SmsManager smsManager = SmsManager.getDefault();
					// The contact line is added even when contact is blank; e.g. 60 content
					// characters, the 6-character separator and an 11-digit contact give 77
					// characters, which takes the split path.
					String message = content+"\n联系方式:"+contact;
					// 超过单条短信长度时分条发送
					if(message.length() > 70){
						List<String> contents = smsManager.divideMessage(message);
						for(String sms:contents){
							// Each part is sent separately with no sent or delivery intents, so
							// nothing reports back whether it went out.
							smsManager.sendTextMessage(ConstantParams.SENDFEEDBACKNUM, null, sms, null, null);
						}
					}else{
						smsManager.sendTextMessage(ConstantParams.SENDFEEDBACKNUM, null, message, null, null);
					}
					Toast.makeText(FeedbackActivity.this, R.string.submit_sucess, Toast.LENGTH_SHORT).show();
				}
				// Reached only after sending, since blank content breaks out earlier; the Handler
				// binds to the UI thread running onClick, so finish runs there after 2000 ms.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						finish();
					}
				}, 2000);
				break;
			}
		}
	}
}
