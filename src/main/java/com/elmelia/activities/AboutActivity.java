/*
 * Shows a static about page: after hiding the title bar and registering with SysApplication, it
 * fills the version label from ConstantParams.CUR_VERSION and finishes on the back arrow, so the
 * user returns to whatever screen launched it.
 */
package com.elmelia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.utils.ConstantParams;
import com.elmelia.utils.SysApplication;

public class AboutActivity extends Activity{
	private ImageView backBtn;
	private TextView textview_version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_settings_about_us_layout);
		SysApplication.getInstance().addActivity(this);
		setupUI();
	}
	
	public void setupUI(){
		backBtn = (ImageView)findViewById(R.id.aboutPage_back);
		backBtn.setOnClickListener(new myClickListener());
		
		textview_version = (TextView)findViewById(R.id.textview_aboutus_version);
		// The label text is a fixed prefix plus the shared constant, so the shown version changes
		// only through ConstantParams.
		textview_version.setText("软件版本 "+ConstantParams.CUR_VERSION );
	}
	
	class myClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {

			switch(v.getId()){
			case R.id.aboutPage_back:
				finish();
				break;
			}
		}
	}
}
