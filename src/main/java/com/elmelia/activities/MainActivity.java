/*
 * Home screen: a rotating banner of four server-hosted images above six tiles, each of which opens
 * another screen. On creation, while ConstantParams.updateConfirm is set, it asks LoadingActivity
 * for the server version. A banner tap asks LoadingActivity for company info. Both answers return
 * to onActivityResult, where the request code picks the branch. The banner cycles only while the
 * activity is resumed. Two back presses within two seconds end the app through SysApplication.
 */
package com.elmelia.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.elmelia.database.myDBHelper;
import com.elmelia.utils.ConstantParams;
import com.elmelia.utils.Constants;
import com.elmelia.utils.ImageCycleView;
import com.elmelia.utils.ImageCycleView.ImageCycleViewListener;
import com.elmelia.utils.LoadingActivity;
import com.elmelia.utils.SysApplication;
import com.elmelia.utils.UpdateManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MainActivity extends Activity {
	private FrameLayout block_passenger;
	private FrameLayout block_dismantle;
	private FrameLayout block_maintenace;
	private FrameLayout block_search;
	private FrameLayout block_settings;
	private FrameLayout block_particular;
	
	private myDBHelper dbHelper;
	private ImageCycleView mAdView;
	private ArrayList<String> mImageUrl = null;
	private ArrayList<String> mImageName = null;
	
	/**
	 * Request codes that tell the two LoadingActivity round trips apart in onActivityResult.
	 */
	public static final int QUERYVERSIONCODE = 0x000002;
	public static final int QUERYCOMPANYCODE = 0x000003;
	
	/**
	 * Holds the tapped banner position as a string between the tap and the LoadingActivity result;
	 * it is "0" until the first tap.
	 */
	public static String cur_selection = "0";
	
	/**
	 * The order of these four URLs fixes the banner order, and so the position reported by
	 * onImageClick.
	 */
	private String imageUrl1 = ConstantParams.SERVER_URL + "/CarParts/card_01_small.jpg";
	private String imageUrl2 = ConstantParams.SERVER_URL + "/CarParts/card_02_small.jpg";
	private String imageUrl3 = ConstantParams.SERVER_URL + "/CarParts/card_03_small.jpg";
	private String imageUrl4 = ConstantParams.SERVER_URL + "/CarParts/card_04_small.jpg";
	
	
	/**
	 * Banner callbacks. A tap records the position and asks LoadingActivity for company info; the
	 * answer comes back in onActivityResult under QUERYCOMPANYCODE.
	 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {
			cur_selection = String.valueOf(position);
			Intent intent = new Intent();
			intent.putExtra("loadingType", "query_companyInfo");
			intent.setClass(MainActivity.this, LoadingActivity.class);
			startActivityForResult(intent, QUERYCOMPANYCODE);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Banner images are loaded through the Universal Image Loader singleton with the
			// shared options from Constants.
			ImageLoader.getInstance().displayImage(imageURL, imageView,Constants.IM_IMAGE_OPTIONS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; Android rejects the request
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_layout);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Registers this screen with SysApplication, whose exit() is called on the double back
		// press.
		SysApplication.getInstance().addActivity(this);
		setupViews();
		
		// initVersion clears this flag before launching the query, so recreating this activity
		// does not query again unless the flag is set elsewhere.
		if(ConstantParams.updateConfirm){
			initVersion();
		}
	}
	
	public void setupViews(){
		// 初始化配件数据库统计类
		dbHelper = new myDBHelper(this);
		
		// mImageUrl and mImageName are parallel lists: index i of each describes the same banner
		// image, so both must keep the same length and order.
		mImageUrl = new ArrayList<String>();
		mImageUrl.add(imageUrl1);
		mImageUrl.add(imageUrl2);
		mImageUrl.add(imageUrl3);
		mImageUrl.add(imageUrl4);
		
		mImageName = new ArrayList<String>();
		mImageName.add("card_01");
		mImageName.add("card_02");
		mImageName.add("card_03");
		mImageName.add("card_04");
		
		mAdView = (ImageCycleView) findViewById(R.id.imageCycleView_rollAd);
		mAdView.setImageResources(mImageUrl, mImageName, mAdCycleViewListener);
		
		
		block_passenger = (FrameLayout) findViewById(R.id.block_passengerCar);
		// Every tile shares one handler class, which dispatches on the clicked view's id.
		block_passenger.setOnClickListener(new myClickListener());
		
		block_dismantle = (FrameLayout) findViewById(R.id.block_dismantle);
		block_dismantle.setOnClickListener(new myClickListener());
		
		block_search  = (FrameLayout) findViewById(R.id.block_search);
		block_search.setOnClickListener(new myClickListener());
		
		block_maintenace = (FrameLayout) findViewById(R.id.block_maintenace);
		block_maintenace.setOnClickListener(new myClickListener());
		
		block_settings = (FrameLayout) findViewById(R.id.block_settings);
		block_settings.setOnClickListener(new myClickListener());
		
		block_particular = (FrameLayout) findViewById(R.id.block_particular);
		block_particular.setOnClickListener(new myClickListener());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cycling starts whenever the screen becomes visible and is paused in onPause and
		// onDestroy, so it never runs in the background.
		mAdView.startImageCycle();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mAdView.pushImageCycle();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdView.pushImageCycle();
	}
	
	/**
	 * initialze the version
	 */
	
	public void initVersion(){
		ConstantParams.updateConfirm = false;
		Intent intent_update = new Intent(MainActivity.this, LoadingActivity.class);
		intent_update.putExtra("loadingType", "query_version");
		startActivityForResult(intent_update, QUERYVERSIONCODE);
	}
	
	/**
	 * 函数功能描述：回调函数主要是检查更新的一个线程返回的错误代码
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// versions[0] is parsed as a float. A value of -1 is treated as a failed connection and
		// only shows a toast, and an equal version does nothing. Otherwise UpdateManager gets the
		// whole array plus whether the server is newer: for example, "1.2" against a CUR_VERSION
		// of 1.1 passes true.
		if (requestCode == QUERYVERSIONCODE && resultCode == RESULT_OK) {
			String[] versions = data.getStringArrayExtra(ConstantParams.EXTRA_VERSIONCODE);
			float serverVersion = Float.parseFloat(versions[0]);
			if (-1.0 == serverVersion) {
				Toast.makeText(getApplicationContext(), "网络连接失败!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (serverVersion == ConstantParams.CUR_VERSION) {
				return;
			}
			UpdateManager manager = new UpdateManager(MainActivity.this);
			// 显示更新对话框
			manager.checkUpdateInfo(serverVersion > ConstantParams.CUR_VERSION, versions);
		}
		
		// The company JSON is paired with the banner position saved in cur_selection. The detail
		// screen opens only when the JSON extra is present.
		if(requestCode == QUERYCOMPANYCODE && resultCode == RESULT_OK){
			String jsonData  = data.getStringExtra(ConstantParams.EXTRA_COMPANYCODE);
			String[] passData = {jsonData, cur_selection};
			if(jsonData!=null){
				Intent intent = new Intent();
				intent.putExtra("companyData", passData);
				intent.setClass(this, CompanyRollDetailActivity.class);
				startActivity(intent);
			}
		}
		
		// The superclass is called after both branches have been checked, whatever the request
		// code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	class myClickListener implements OnClickListener{
		@Override
		public void onClick(View view) {
 
			Intent intent = new Intent();
			// Dismantle and maintenance both open CompanyListActivity under the "companylist" key;
			// only the database query that fills the list differs.
			switch(view.getId()){
			case R.id.block_passengerCar:
				Log.e("menu:", "passenger");
				intent.setClass(MainActivity.this, CarBrandListActivity.class);
				break;
			case R.id.block_dismantle:{
				ArrayList<String> companyList =  dbHelper.queryCompanyOfDismantle();
				intent.setClass(MainActivity.this, CompanyListActivity.class);
				intent.putExtra("companylist", companyList);
				break;
			}
			case R.id.block_particular: {
					intent.setClass(MainActivity.this, ParticularListActivity.class);
					break;
				}	
			case R.id.block_search:
				Log.e("menu:", "search");
				intent.setClass(MainActivity.this, SearchActivity.class);
				break;
			case R.id.block_maintenace: {
					ArrayList<String> companyListOfMaintenance = dbHelper.queryCompanyOfMaintenance();
					intent.setClass(MainActivity.this, CompanyListActivity.class);
					intent.putExtra("companylist", companyListOfMaintenance);
					break;
				}
			case R.id.block_settings:
				intent.setClass(MainActivity.this, SettingsActivity.class);
				break;
			}
			startActivity(intent);
		}
	}
	/**********************************************************************************************************/
	
	private long exitTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	            // exitTime starts at 0, so the first press always shows the toast and records the
	            // time. A second press within 2000 ms calls exit: for example, presses 1500 ms
	            // apart exit, while presses 2500 ms apart just show the toast again.
	            if((System.currentTimeMillis() - exitTime) > 2000){  
	                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
	                exitTime = System.currentTimeMillis();   
	            } else {
	            	SysApplication.getInstance().exit();
	            }
	            break;
	    }
	    return false;

	}

}
