/*
 * Builds the list of companies behind one brand: it takes the id list sent as "companylist", loads
 * each Company through myDBHelper in that order, and hands the result to myBaseAdapter. The back
 * arrow finishes the page; the back key launches MainActivity.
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
import android.widget.ListView;

import com.elmelia.database.myDBHelper;
import com.elmelia.entities.Company;
import com.elmelia.utils.SysApplication;
import com.elmelia.utils.myBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示企业列表细节
 */
public class CompanyListActivity extends Activity {
	private myDBHelper dbHelper;
	private ListView listViewCompanies;
	private ImageView backBtn; //返回按钮
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_company_list_layout);
		SysApplication.getInstance().addActivity(this);
		setupUI();
	}
	
	public void setupUI(){
		dbHelper = new myDBHelper(this);
		listViewCompanies = (ListView)findViewById(R.id.listview_companies);
		
		List<Company> companies = new ArrayList<Company>();
		// Ids arrive in the order the brand query returned them, and the list keeps that order; an
		// empty list leaves the view with no rows.
		ArrayList<String> companyIds = getIntent().getStringArrayListExtra("companylist");
		Log.e("companyIds length",companyIds.size()+"" );
		for(String id:companyIds){
			Log.e("contains company :",id);
			Company company = dbHelper.queryCompanyViaId(id);
			Log.e("contains company name:", company.getCompanyName());
			companies.add(company);
		}
		
		myBaseAdapter adapter = new myBaseAdapter(this,companies);
		listViewCompanies.setAdapter(adapter);
		// Divider height is in pixels, so the gap between companies does not scale with screen
		// density.
		listViewCompanies.setDividerHeight(30);
		
		backBtn = (ImageView)findViewById(R.id.CompanyListPage_back);
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {

				CompanyListActivity.this.finish();
			}
			
		});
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
            Intent intent =  new Intent();  
            intent.setClass(this, MainActivity.class);  
            startActivity(intent);  
            break;  
        } 
        // The event still reaches super, so the default back handling runs too.
        return super.onKeyDown(keyCode, event);  
    }  
}
