/*
 * Shows the company picked by the wheel draw, using the same detail layout and view ids as
 * CompanyDetailActivity but taking its data from the intent instead of the database. The
 * "companyData" extra holds the JSON of all candidate companies and the chosen index; Tools parses
 * the JSON and the index selects one entry. The card image comes through AsyncImageLoader, and
 * tapping it opens UrlImgActivity with the image id.
 */
package com.elmelia.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.entities.Company;
import com.elmelia.utils.AsyncImageLoader;
import com.elmelia.utils.SysApplication;
import com.elmelia.utils.Tools;

import java.util.ArrayList;

/**
 * 转盘抽企业时显示企业的细节
 */
public class CompanyRollDetailActivity extends Activity {
	private TextView textView_name, textView_address, textView_business, textView_phone, textView_tel; //文本框
	private ImageView image_company, backBtn; //名片图片及返回
	private Tools myTools;
	/**
	 * Set before the image listener is attached, and sent as "companyImg" to UrlImgActivity on
	 * click.
	 */
	private String cur_companyImg; //当前企业名片名字代号
	private AsyncImageLoader asyncImageLoader; //图片加载
	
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
		
		myTools = new Tools(this);
		asyncImageLoader = new AsyncImageLoader();
		
		// Element 0 is the JSON text and element 1 the decimal index of the chosen company; the
		// array needs both.
		String[] companyJson = getIntent().getStringArrayExtra("companyData");
		ArrayList<Company> companies = myTools.parsingCompanyFromJson(companyJson[0]);
		String cur_selection = companyJson[1];
		
		textView_name = (TextView)findViewById(R.id.textView_companyName);
		textView_business = (TextView)findViewById(R.id.textView_companyBusiness);
		textView_address = (TextView)findViewById(R.id.textView_companyAddress);
		textView_phone = (TextView)findViewById(R.id.textView_companyPhone);
		textView_tel = (TextView)findViewById(R.id.textView_companyTel);
		image_company = (ImageView)findViewById(R.id.image_companyDetails);
		
		// The index string is parsed and used directly, e.g. "2" selects the third parsed company,
		// so it must lie within the parsed list.
		Company company = companies.get(Integer.parseInt(cur_selection));
		
		textView_name.setText(company.getCompanyName());
		textView_business.setText(company.getCompanyBusiness());
		textView_address.setText(company.getCompanyAddress());
		textView_phone.setText(company.getCompanyPhone());
		textView_tel.setText(company.getCompanyTel());
		
		Log.e("company image", company.getImageID());
		cur_companyImg = company.getImageID();
		
		//缓存中没有图片时先显示加载中的图片，加载完成后再替换
	    Drawable cacheImage = asyncImageLoader.loadDrawable(cur_companyImg, new AsyncImageLoader.ImageCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// Runs when loading completes and replaces whatever is showing, the placeholder
				// included; image_company is bound before loadDrawable is called, so it is ready
				// here.
				image_company.setImageDrawable(imageDrawable);
				
			}
		});
		if(cacheImage == null){
			image_company.setImageResource(R.drawable.loading_pic);
		}else{
			image_company.setImageDrawable(cacheImage);
		}
		image_company.setOnClickListener(new myClickListener());
	}
	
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
				// Unlike CompanyDetailActivity, which opens CardImgActivity for asset images, this
				// page hands its image id to UrlImgActivity.
				intent.setClass(CompanyRollDetailActivity.this,UrlImgActivity.class);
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
        // The key still goes to super, keeping the default back handling.
        return super.onKeyDown(keyCode, event);  
    }  
}
