/*
 * Screen listing the entries of the dismantle_items string array. Tapping a row looks up the
 * companies linked to that entry and opens CompanyListActivity with them. The back key and the
 * on-screen back image both start MainActivity.
 */
package com.elmelia.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.elmelia.database.myDBHelper;
import com.elmelia.utils.SysApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParticularListActivity extends Activity{
	private ImageView backBtn;
	private ListView listView_dismantle;
	private myDBHelper dbHelper;
	String[] dismantles;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_dismantle_list_layout);
		SysApplication.getInstance().addActivity(this);
		setupViews();
	}
	
	public void setupViews(){
		backBtn = (ImageView) findViewById(R.id.DismantleListPage_back);
		backBtn.setOnClickListener(new myClickListener());
		
		dbHelper = new myDBHelper(this);
		
		listView_dismantle = (ListView) findViewById(R.id.listview_dismantle);
		dismantles = getResources().getStringArray(R.array.dismantle_items);
		
		// Every row is given the same engine drawable.
		int imgIds[] = new int[dismantles.length];
		for(int i=0; i<dismantles.length; i++){
			imgIds[i] = R.drawable.engine;
		}
		
		List<Map<String, Object>> data = getData(dismantles, imgIds);
		// Only the "name" key is bound, to the row's single text view, matching the maps built by
		// getData.
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), data,
										R.layout.particular_listview_layout,
										new String[] {"name"},
										new int[] {R.id.textview_dismantleName});
		listView_dismantle.setAdapter(adapter);
		listView_dismantle.setOnItemClickListener(new OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				  // List positions start at 0 and particular ids at 1, so tapping row 0 queries id
				  // 1. Row order must therefore match the id order in the database.
				  ArrayList<String> companyIds = dbHelper.queryCompanyViaParticularId(position+1);
				  Intent intent = new Intent();
				  intent.putStringArrayListExtra("companylist", companyIds);
				  intent.setClass(ParticularListActivity.this, CompanyListActivity.class);
				  startActivity(intent);
			  }
		});
	}
	
	/**
	 * Builds one map per name under the key "name" and keeps the array order, so list position i
	 * maps to names[i].
	 */
	public List<Map<String,Object>> getData(String[] names, int[] imgIds){ 
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < names.length; i++) { 
			Map<String, Object> map = new HashMap<String, Object>(); 
			map.put("name", names[i]); 
			list.add(map); 
		}
       return list; 
	} 
	
	/**************************************************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts MainActivity and still returns the superclass result, so the default back
		// handling is not suppressed.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent();
				intent.setClass(ParticularListActivity.this, MainActivity.class);
				startActivity(intent);
				break;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @def 点击事件
	 */
	
	class myClickListener implements OnClickListener{
		@Override
		public void onClick(View view) {
			switch(view.getId()){
			// Same navigation as the hardware back key.
			case R.id.DismantleListPage_back:{
				Intent intent = new Intent();
				intent.setClass(ParticularListActivity.this, MainActivity.class);
				startActivity(intent);
				break;
			   }
			}
		}
	}
	
}
