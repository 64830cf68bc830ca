/*
 * Shows one business-card image in a GestureImageView: the image id arrives as the "companyImg"
 * extra, Tools decodes it from the app's assets, the back arrow finishes and the back key launches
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

import com.elmelia.utils.SysApplication;
import com.elmelia.utils.Tools;
import com.polites.android.GestureImageView;

/**
 * 使用 GestureImageView 显示名片图片，支持手势变换
 */
public class CardImgActivity extends Activity{
	private GestureImageView imageview_company; //名片图片
	private Tools myTools;
	private ImageView backBtn; //返回
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.card_display_layout);
		SysApplication.getInstance().addActivity(this);
		myTools = new Tools(this);
		
		backBtn = (ImageView)findViewById(R.id.ImgDetailPage_back);
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Filled by CompanyDetailActivity with the company's image id, which is read here as a
		// path inside assets.
		String imgPath = getIntent().getStringExtra("companyImg");
		imageview_company = (GestureImageView)findViewById(R.id.image_card);
		Log.e("image path:", imgPath);
		imageview_company.setImageBitmap(myTools.getBitMapFromAssets(imgPath));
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
		// The key event still goes to super after the launch, so the default back handling is
		// kept.
		return super.onKeyDown(keyCode, event);
	}  

}
