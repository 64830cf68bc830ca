/*
 * Shows one company's name, business, address and two phone numbers, looked up by the "companyId"
 * extra through myDBHelper, with its card image decoded from assets. The image id is kept in a
 * field so the click listener can pass it on: tapping the image opens CardImgActivity with it as
 * "companyImg", while the back arrow finishes this page. The hardware back key instead launches
 * MainActivity.
 */
package com.elmelia.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.database.myDBHelper;
import com.elmelia.entities.Company;
import com.elmelia.utils.SysApplication;
import com.elmelia.utils.Tools;

public class CompanyDetailActivity extends Activity {
	private TextView textView_name, textView_address, textView_business, textView_phone, textView_tel; //文本框
	private ImageView image_company, backBtn; //名片图片及返回
	private myDBHelper dbHelper;
	private Tools myTools;
	/**
	 * Written in setupUI before the image listener is attached, so a click always finds it set.
	 */
	private String cur_companyImg; //当前企业名片名字代号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_company_details_layout);
		SysApplication.getInstance().addActivity(this);
		setupUI();
	}
	
	public void setupUI(){
		backBtn = (ImageView)findViewById(R.id.CompanyDetailPage_back);
		backBtn.setOnClickListener(new myClickListener());
		
		dbHelper = new myDBHelper(this);
		
		myTools = new Tools(this);	
		String companyId = getIntent().getStringExtra("companyId");
		// Every text view and the image below are filled from this one returned object, so the id
		// must match a stored company.
		Company company = dbHelper.queryCompanyViaId(companyId);
		textView_name = (TextView)findViewById(R.id.textView_companyName);
		textView_business = (TextView)findViewById(R.id.textView_companyBusiness);
		textView_address = (TextView)findViewById(R.id.textView_companyAddress);
		textView_phone = (TextView)findViewById(R.id.textView_companyPhone);
		textView_tel = (TextView)findViewById(R.id.textView_companyTel);
		image_company = (ImageView)findViewById(R.id.image_companyDetails);
		
		textView_name.setText(company.getCompanyName());
		textView_business.setText(company.getCompanyBusiness());
		textView_address.setText(company.getCompanyAddress());
		textView_phone.setText(company.getCompanyPhone());
		textView_tel.setText(company.getCompanyTel());
		Log.e("company image", company.getImageID());
		cur_companyImg = company.getImageID();
		image_company.setImageBitmap(myTools.getBitMapFromAssets(cur_companyImg));
		
		image_company.setOnClickListener(new myClickListener());
	}
	
	/**
	 * One class serves both clickable views and tells them apart by view id; each registration
	 * creates its own instance, and they share nothing beyond the activity's fields.
	 */
	class myClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {

			switch(v.getId()){
			case R.id.CompanyDetailPage_back:
				finish();
				break;
			case R.id.image_companyDetails:
				Log.e("company image :", "clicked");
				Intent intent = new Intent();
				intent.putExtra("companyImg", cur_companyImg);
				intent.setClass(CompanyDetailActivity.this,CardImgActivity.class);
				startActivity(intent);
				break;
			}
		}
	}
	
    /**  
     * <p>  
     * 点击返回键处理逻辑  
     * <p>  
     */  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        switch (keyCode) {  
        case KeyEvent.KEYCODE_BACK:  
            Intent intent=new Intent();  
            intent.setClass(this, MainActivity.class);  
            startActivity(intent);  
            break;  
        } 
        // Passing the key on to super keeps the default back handling after MainActivity is
        // started.
        return super.onKeyDown(keyCode, event);  
    }  
}
