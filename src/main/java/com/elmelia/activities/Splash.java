/*
 * The launch screen starts two independent jobs in onCreate: a main-thread timer that switches to
 * MainActivity, and a background thread running initDB. Nothing joins the two, so the switch
 * happens on the timer even if the import is still running, and screens opened afterwards can meet
 * a database that is still being filled. initDB also sets ConstantParams.CUR_VERSION, which
 * SettingsActivity displays and compares against.
 */
package com.elmelia.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.elmelia.database.myDBHelper;
import com.elmelia.entities.BrandBusiness;
import com.elmelia.entities.CarBrand;
import com.elmelia.entities.Company;
import com.elmelia.entities.DismantleBusiness;
import com.elmelia.entities.MaintenanceBusiness;
import com.elmelia.entities.Particular;
import com.elmelia.entities.ParticularBusiness;
import com.elmelia.utils.ConstantParams;
import com.elmelia.utils.Tools;

import java.util.List;

/**
 * Launch screen. It shows the splash layout for SPLASH_DISPLAY_LENGTH ms and then opens
 * MainActivity, while a separate thread builds and fills the local database.
 */
public class Splash extends Activity{
	
	 /**
	  * Delay in milliseconds, counted from when the Runnable is posted in onCreate; 2000 means two
	  * seconds.
	  */
	 private final int SPLASH_DISPLAY_LENGTH = 2000; // 延迟时间 

	 @Override  
	 public void onCreate(Bundle savedInstanceState){
	     super.onCreate(savedInstanceState);
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     setContentView(R.layout.splash_layout);

	     //延迟SPLASH_DISPLAY_LENGTH时间然后跳转到主界面
	     new Handler().postDelayed(new Runnable() {
	     	public void run() {
	     		// Runs on the main thread after the delay, and finish() removes the splash screen
	     		// so that Back from MainActivity does not return here.
	     		Intent mainIntent = new Intent(Splash.this,MainActivity.class);
	            Splash.this.startActivity(mainIntent);
	            Splash.this.finish();
	     	}
	     }, SPLASH_DISPLAY_LENGTH);
	     
	     //在另外一个线程里初始化数据库
	     Thread thread = new Thread(){
	    	 public void run(){
	    		 initDB();
	    	 }
	     };
	     // Started after the timer is posted, so both run at once and the timer never waits for
	     // initDB.
	     thread.start();
	     	
	 }
	 
	 public void initDB(){
		 //create local DB:
			myDBHelper dbHelper = new myDBHelper(this);
			// Opening a writable database here makes sure it exists before the inserts below.
			SQLiteDatabase dataBase = dbHelper.getWritableDatabase(); //createdatabase
			
			if(dataBase != null)
				Log.e("create database：", "succeed!");
			else
				Log.e("create database:", "failed!");
			
			//set CUR_VERSIOSN:
			try {
				// versionName must parse as a float, so "1.2" gives 1.2f, but a name like "1.2.3"
				// throws NumberFormatException, which this catch does not cover. On
				// NameNotFoundException, CUR_VERSION keeps its previous value.
				PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
				ConstantParams.CUR_VERSION = Float.parseFloat(info.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			//importing data to local DB:
	        Tools myTool = new Tools(this);
			// The same seven file-to-table imports as SettingsActivity's logo long press, in the
			// same order, and each one runs whatever the earlier results were.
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
			// Success is logged only when all seven inserts return true, and the outcome is only
			// logged, never shown to the user.
			if(flag_car&&flag_company&&flag_brandBusiness&&flag_particular&&flag_particularBusiness&&flag_dismantleBusiness&&flag_maintenanceBusinesses)
				Log.e("Splash-->>initDB", "updated data success!!");
			else
				Log.e("Splash-->>initDB", "updated data failed!!");
	   
	 }
	 
}
