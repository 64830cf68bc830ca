/*
 * Search screen that finds companies by a brand id. The id comes either from a typed name,
 * resolved through dbHelper.queryCarIdViaName, or from one of six hot-search buttons with fixed
 * ids. That id feeds queryCompanyViaBrand, each returned company id is loaded with
 * queryCompanyViaId, and the results fill the list through myBaseAdapter. The hot-search panel
 * shows at start and hides once a search runs. The back key and the back image start MainActivity.
 */
package com.elmelia.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.database.myDBHelper;
import com.elmelia.entities.Company;
import com.elmelia.utils.SysApplication;
import com.elmelia.utils.myBaseAdapter;

import java.util.ArrayList;

public class SearchActivity extends Activity{
	private ImageView backBtn;
	private TextView textView_search;
	
	public myDBHelper dbHelper;
	public EditText editTextSearch;
	public ListView listViewCompanies;
	public myBaseAdapter  adapter;
	
	private LinearLayout linear_hotSearch;
	/**
	 * Six slots, filled in setupViews row by row (row 1 then row 2).
	 */
	private Button[] hotSearchKeys = new Button[6];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_search_layout);
		SysApplication.getInstance().addActivity(this);
		setupViews();
	}
	
	public void setupViews(){
		linear_hotSearch = (LinearLayout)findViewById(R.id.linear_hotSearch);
		// The hot-search panel starts visible; each search branch hides it before querying.
		linear_hotSearch.setVisibility(View.VISIBLE);
		
		backBtn = (ImageView) findViewById(R.id.searchPage_back);
		backBtn.setOnClickListener(new myClickListener());
		
		textView_search = (TextView) findViewById(R.id.textView_search);
		textView_search.setOnClickListener(new myClickListener());
		
		editTextSearch = (EditText) findViewById(R.id.editText_keywords);
		
		dbHelper = new myDBHelper(this);
		
		listViewCompanies = (ListView) findViewById(R.id.listview_searchCompanies);
		// setDividerHeight takes pixels, so this gap does not scale with screen density.
		listViewCompanies.setDividerHeight(30);
		
		hotSearchKeys[0] = (Button) findViewById(R.id.hotSearch_btn_1_1);
		hotSearchKeys[1] = (Button) findViewById(R.id.hotSearch_btn_1_2);
		hotSearchKeys[2] = (Button) findViewById(R.id.hotSearch_btn_1_3);
		hotSearchKeys[3] = (Button) findViewById(R.id.hotSearch_btn_2_1);
		hotSearchKeys[4] = (Button) findViewById(R.id.hotSearch_btn_2_2);
		hotSearchKeys[5] = (Button) findViewById(R.id.hotSearch_btn_2_3);
		// Each of the six buttons gets a handler; onClick picks the id by the clicked button's
		// view id.
		for(int i=0;i<hotSearchKeys.length;i++){
			hotSearchKeys[i].setOnClickListener(new myClickListener());
		}
	}
	
	/**************************************************************************************************************/
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, MainActivity.class);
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
			// carId stays 0 only if a view with an unlisted id reaches the query.
			int carId = 0;
			switch(view.getId()){
			// Back returns early, so no search runs.
			case R.id.searchPage_back:{
				Intent intentBack = new Intent();
				intentBack.setClass(SearchActivity.this, MainActivity.class);
				startActivity(intentBack);
				return;
			   }
			case R.id.textView_search:{
				// The text is trimmed first, so input of only spaces counts as empty and shows the
				// dialog without querying.
				String carName = editTextSearch.getText().toString().trim();
				if(!carName.equals("")){
					linear_hotSearch.setVisibility(View.GONE);
					// The name lookup returns a string, which is parsed into the numeric id used
					// by the brand query.
					carId = Integer.parseInt(dbHelper.queryCarIdViaName(carName));
				} else {
					new AlertDialog.Builder(SearchActivity.this)
									.setTitle("提示")
									.setMessage("输入不能为空!")
									.setPositiveButton("知道了", null).show();
					return;
				}
				break;
			   }
			
			// Each hot-search button passes its fixed id straight to queryCompanyViaBrand.
			case R.id.hotSearch_btn_1_1:
				linear_hotSearch.setVisibility(View.GONE);
				carId = 25;
				break;
			case R.id.hotSearch_btn_1_2:
				linear_hotSearch.setVisibility(View.GONE);
				carId = 10;
				break;
			case R.id.hotSearch_btn_1_3:
				linear_hotSearch.setVisibility(View.GONE);
				carId = 5;
				break;
			case R.id.hotSearch_btn_2_1:
				linear_hotSearch.setVisibility(View.GONE);
				carId = 35;
				break;
			case R.id.hotSearch_btn_2_2:
				linear_hotSearch.setVisibility(View.GONE);
				carId = 70;
				break;
			case R.id.hotSearch_btn_2_3:
				linear_hotSearch.setVisibility(View.GONE);
				carId = 98;
				break;
			}
			
			// Runs one query per company id and keeps the order from the brand query.
			ArrayList<String> companyIds = dbHelper.queryCompanyViaBrand(carId);
			ArrayList<Company> companies = new ArrayList<Company>();
			
			for(String id:companyIds){
				Company company = dbHelper.queryCompanyViaId(id);
				companies.add(company);
			}
			// A new adapter is built on every search, so each result list replaces the previous
			// one.
			adapter = new myBaseAdapter(SearchActivity.this, companies);
			listViewCompanies.setAdapter(adapter);
		}
	}
	
}
