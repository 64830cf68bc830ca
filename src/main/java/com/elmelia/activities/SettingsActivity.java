/*
 * Settings screen that wires menu rows to open the about, feedback and main screens, to share a
 * fixed text through the system chooser, and to start a version query through LoadingActivity. The
 * query's reply decides whether UpdateManager offers an update. A long press on the logo
 * re-imports seven asset CSV files into the local database through myDBHelper, using the same
 * sequence Splash runs at launch. The version label and the update check both read
 * ConstantParams.CUR_VERSION, which Splash sets from the package versionName, so they use whatever
 * value it holds.
 */
package com.elmelia.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmelia.database.myDBHelper;
import com.elmelia.entities.BrandBusiness;
import com.elmelia.entities.CarBrand;
import com.elmelia.entities.Company;
import com.elmelia.entities.DismantleBusiness;
import com.elmelia.entities.MaintenanceBusiness;
import com.elmelia.entities.Particular;
import com.elmelia.entities.ParticularBusiness;
import com.elmelia.utils.ConstantParams;
import com.elmelia.utils.LoadingActivity;
import com.elmelia.utils.SysApplication;
import com.elmelia.utils.Tools;
import com.elmelia.utils.UpdateManager;

import java.io.File;
import java.util.List;

public class SettingsActivity extends Activity{
	
	/**
	 * Request code passed to startActivityForResult for the version query; onActivityResult acts
	 * only on replies carrying this code together with RESULT_OK.
	 */
	public static final int QUERYVERSIONCODE = 2;
	private ImageView backBtn;
	private FrameLayout frameLayout_share,frameLayout_us,frameLayout_check,frameLayout_contactService,frameLayout_feedback;
	private TextView textView_version;
	private ImageView imageView_logo;
	
	private myDBHelper dbHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_settings_layout);
		SysApplication.getInstance().addActivity(this);
		setupUI();
	}
	
	public void setupUI(){
		// Built before the listeners so that the long-press handler below has a helper to insert
		// through.
		dbHelper = new myDBHelper(getApplicationContext());
		
		backBtn = (ImageView) findViewById(R.id.settingPage_back);
		// Each row gets its own stateless myClickListener, and every instance dispatches on the
		// clicked view's id in onClick.
		backBtn.setOnClickListener(new myClickListener());
		
		frameLayout_us = (FrameLayout) findViewById(R.id.menu_Aboutus);
		frameLayout_us.setOnClickListener(new myClickListener());
		
		frameLayout_share = (FrameLayout) findViewById(R.id.menu_share);
		frameLayout_share.setOnClickListener(new myClickListener());
		
		frameLayout_check = (FrameLayout) findViewById(R.id.menu_check);
		frameLayout_check.setOnClickListener(new myClickListener());
		
		frameLayout_feedback = (FrameLayout) findViewById(R.id.menu_feedback);
		frameLayout_feedback.setOnClickListener(new myClickListener());
		
		frameLayout_contactService = (FrameLayout) findViewById(R.id.menu_contactService);
		frameLayout_contactService.setOnClickListener(new myClickListener());
		//响应App的logo长按事件,update data
		imageView_logo = (ImageView) findViewById(R.id.logo_update_mySql);
		imageView_logo.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				Tools myTool = new Tools(SettingsActivity.this);
				// Runs on the UI thread, and each file is read from assets, parsed into entities
				// and inserted before the next starts, so this screen does not respond until all
				// seven inserts return.
				List<CarBrand> cars = myTool.parsingBrands(myTool.getFromAssets("CarBrands.csv"));
				boolean flag_car = dbHelper.insertCarData(cars);
				List<Company> companies = myTool.parsingCompanies(myTool.getFromAssets("company.csv"));
				boolean flag_company = dbHelper.insertCompanyData(companies);
				List<BrandBusiness> brandBusinesses = myTool.parsingBrandBusiness(myTool.getFromAssets("brand_business.csv"));
				boolean flag_brandBusiness =  dbHelper.insertBrandBusinessData(brandBusinesses);
				List<Particular> particulars = myTool.parsingParticulars(myTool.getFromAssets("particular_item.csv"));
				boolean flag_particular =  dbHelper.insertParticularData(particulars);
				List<ParticularBusiness> particularBusinesses = myTool.parsingParticularBusiness(myTool.getFromAssets("particular_business.csv"));
				boolean flag_particularBusiness =  dbHelper.insertParticularBusinessData(particularBusinesses);
				List<DismantleBusiness> dismantleBusinesses = myTool.parsingDismantleBusiness(myTool.getFromAssets("dismantle_business.csv"));
				boolean flag_dismantleBusiness =  dbHelper.insertDismantleData(dismantleBusinesses);
				List<MaintenanceBusiness> maintenanceBusinesses = myTool.parsingMaintenanceBusiness(myTool.getFromAssets("maintenance_business.csv"));
				boolean flag_maintenanceBusinesses =  dbHelper.insertMaintenanceData(maintenanceBusinesses);
				// Every insert runs whatever the earlier results were. The success toast needs all
				// seven flags true, and a single false flag gives the failure toast without saying
				// which table failed.
				if(flag_car&&flag_company&&flag_brandBusiness&&flag_particular&&flag_particularBusiness&&flag_dismantleBusiness&&flag_maintenanceBusinesses)
					Toast.makeText(SettingsActivity.this, "updated  data success!!", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(SettingsActivity.this, "updated  data failed!!", Toast.LENGTH_SHORT).show();
				
				// Returning true marks the long press as handled, so the release is not also
				// delivered as a click.
				return true; //消费了事件
			}
		});
		
		textView_version = (TextView) findViewById(R.id.settings_ver);
		// Float concatenation gives the label, e.g. CUR_VERSION 1.2 shows "v1.2".
		textView_version.setText("v"+ConstantParams.CUR_VERSION);
	}
	
	//share msg to other activity
    public void shareMsg(String activityTitle, String msgTitle, String msgText,String imgPath
    		) {
        // With no image path the type is text/plain. With a path naming an existing regular file,
        // the type becomes image/jpg and the file Uri is attached as EXTRA_STREAM. A path naming
        // no such file leaves the type unset.
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // createChooser makes the user pick the receiving app, with activityTitle as the chooser
        // heading.
        startActivity(Intent.createChooser(intent, activityTitle));
    }
      
     class myClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Ids not listed below fall to default and do nothing.
			switch (v.getId()) {
			case R.id.settingPage_back:
				Intent backHomeIntent = new Intent();
				// Opens MainActivity without finishing this screen.
				backHomeIntent.setClass(SettingsActivity.this, MainActivity.class);
				startActivity(backHomeIntent);
				break;
				
			case R.id.menu_Aboutus:  //关于我们
				Intent intent = new Intent();
				intent.setClass(SettingsActivity.this, AboutActivity.class);
				startActivity(intent);
				break;
				
			case R.id.menu_feedback: // 意见反馈
				Intent intent_feedback = new Intent();
				intent_feedback.setClass(SettingsActivity.this, FeedbackActivity.class);
				startActivity(intent_feedback);
				break;
				
			case R.id.menu_share://分享
				// A null image path makes shareMsg send plain text only.
				shareMsg("分享", "分享", "汽配通，最好用的汽配App！\n下载链接: www.baidu.com", null);
				break;
				
			case R.id.menu_check:
				//启动loading 页面
				Intent intent_update = new Intent(SettingsActivity.this, LoadingActivity.class);
				// The loadingType extra tells LoadingActivity to run a version query, and its
				// reply returns to onActivityResult under QUERYVERSIONCODE.
				intent_update.putExtra("loadingType", "query_version");
				startActivityForResult(intent_update, QUERYVERSIONCODE);
				break;
				
			default:
				break;
			}
		}
    	 
     }

     @Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 		// Stays false unless the server version is greater than CUR_VERSION, and is then passed to
 		// UpdateManager with the raw reply.
 		boolean flag = false; //false代表不需要更新
 		if(requestCode == QUERYVERSIONCODE && resultCode == RESULT_OK){
 			float nowVersion;
 	 		// The first array element holds the server version, and a value of -1 marks a failed
 	 		// query. For example, with CUR_VERSION 1.2, "1.3" sets flag to true, "1.2" leaves it
 	 		// false, and "-1" shows only the network toast.
 	 		String[] strings = data.getStringArrayExtra(ConstantParams.EXTRA_VERSIONCODE);
 	 		nowVersion = Float.parseFloat(strings[0]);
 	 		if(-1 == nowVersion){
 	 			Toast.makeText(getApplicationContext(), "网络连接失败!", Toast.LENGTH_SHORT).show();
 	 			return;
 	 		}
 	 		UpdateManager updateManager = new UpdateManager(this);
 	 		if(nowVersion > ConstantParams.CUR_VERSION)
 	 			flag = true; //说明有新版本,需要更新
 	 		
 			// UpdateManager receives the whole reply array, not just the parsed version.
 			updateManager.checkUpdateInfo(flag,strings);
 			
 		}
		
 		// Reached for every request except the failed-query path above, whose early return skips
 		// this call.
 		super.onActivityResult(requestCode, resultCode, data);
 	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back first opens MainActivity, and then super still handles the key.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			intent.setClass(SettingsActivity.this, MainActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
    
}
