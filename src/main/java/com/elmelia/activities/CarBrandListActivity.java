/*
 * Lists car brands read from the database and lets the user jump through them with a side letter
 * bar. Each brand is tagged with the upper-cased pinyin head character of its name. Tapping a
 * brand queries its companies and passes their ids to CompanyListActivity as the "companylist"
 * extra. The letter bar is rebuilt in onWindowFocusChanged, once the layout has a measured height
 * to divide into rows. Its touch handler then reads the adapter's selector map and scrolls the
 * list view, both shared through fields. The back arrow and the back key both launch MainActivity.
 */
package com.elmelia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.database.myDBHelper;
import com.elmelia.entities.CarBrand;
import com.elmelia.utils.Pinyin4j;
import com.elmelia.utils.SysApplication;
import com.elmelia.utils.carBrandAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 显示按首字母排好顺序的品牌名称
 */
public class CarBrandListActivity extends Activity{
	private ListView listView; //汽车品牌列表
	private myDBHelper dbHelper; //数据库对象
	carBrandAdapter adapter;
	private TextView textView_title; //显示品牌首字母
	private ImageView backBtn; //返回
	/**
	 * Order matters: the i-th entry owns the i-th horizontal band of the letter bar, so touch
	 * positions map straight to indices 0 to 26.
	 */
	private String[] indexStrs = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",  
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };  
	LinearLayout indexLayout;
	/**
	 * Pixel height of one letter row: the bar height divided by the 27 entries with integer
	 * division, e.g. 810 / 27 = 30.
	 */
	int height;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_carbrand_list_layout);
		SysApplication.getInstance().addActivity(this); 
		setupViews();
	}
	
	public void setupViews(){
		indexLayout = (LinearLayout)findViewById(R.id.index_layout);
		indexLayout.setBackgroundColor(Color.parseColor("#00ffffff"));

        listView = (ListView)findViewById(R.id.listview_carBrands);
        // Must be set before any item click, since the item listener below queries through this
        // field.
        dbHelper = new myDBHelper(this);
        adapter = new carBrandAdapter(getApplicationContext(),getData());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
					
					// The brand key passed to the query is the row position plus one, so the first
					// row (position 0) asks for brand 1.
					ArrayList<String> lists = dbHelper.queryCompanyViaBrand(position+1);
					Intent intent = new Intent();
					intent.putStringArrayListExtra("companylist", lists);
					intent.setClass(CarBrandListActivity.this, CompanyListActivity.class);
					CarBrandListActivity.this.startActivity(intent);

					
				}
		});
        listView.setAdapter(adapter);
        
		textView_title = (TextView)findViewById(R.id.textView_show);
		textView_title.setVisibility(View.INVISIBLE);
		
		backBtn = (ImageView)findViewById(R.id.CarBrandListPage_back);
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The back arrow launches MainActivity without calling finish; returning to the
				// single home screen closes this one.
				Intent intent = new Intent();
				intent.setClass(CarBrandListActivity.this, MainActivity.class);
				startActivity(intent);
			}
		});
	}

	//获得品牌名称的数据集
	public List<CarBrand> getData(){
		// Uses its own local helper, which shadows the field of the same name; the field is
		// already set when setupViews calls this.
		myDBHelper dbHelper = new myDBHelper(this);
		List<CarBrand> lists = dbHelper.queryCars();
		for(CarBrand car:lists)
			car.setIndex(Pinyin4j.getPinYinHeadChar(car.getName()).toUpperCase(Locale.getDefault()));
		Log.e("lists length:", lists.size()+"");
		return lists;
	}

    /** 
     * <p> 
     * 初始化字母表 
     * <p> 
     */  
	@Override  
    public void onWindowFocusChanged(boolean hasFocus) {
		//初始化
		height = (indexLayout.getHeight() / indexStrs.length);  
		// Runs after the height update above, so every rebuild uses the current bar height.
		getIndexView();
	}
	
	public void getIndexView(){
		// 焦点每次变化都会重建字母表，先清除旧的字母
		indexLayout.removeAllViews();
		// Every letter row gets the same computed height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height);
		for(int i = 0;i<indexStrs.length;i++){
			final TextView textView = new TextView(this);
			textView.setLayoutParams(params);
			textView.setText(indexStrs[i]);
			textView.setPadding(10, 0, 10, 0);
			indexLayout.addView(textView);
			// 根据触摸位置算出字母，滚动列表到对应条目
			indexLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					float y = event.getY();
					// Truncation gives the row under the finger, e.g. y = 95 with height 30 gives
					// index 3, "C"; a touch less than one row above the bar truncates toward zero
					// to index 0, "#".
					int index = (int)(y/height);
					
					if(index > -1 && index < indexStrs.length){
						String key = indexStrs[index];
						// Letters with no entry in the adapter's selector leave the list position
						// and the title unchanged; the background still reacts below.
						if(adapter.getSelector().containsKey(key)){
							int pos = adapter.getSelector().get(key);
							
							// Header views sit before the adapter rows, so the target position is
							// shifted by their count.
							if(listView.getHeaderViewsCount() > 0){
								listView.setSelectionFromTop(pos+listView.getHeaderViewsCount(), 0);
							}else{
								listView.setSelectionFromTop(pos, 0);
							}
							textView_title.setVisibility(View.VISIBLE);
							textView_title.setText(indexStrs[index]);
						}
					}
					
					// ACTION_MOVE matches neither case, so during a drag only the scrolling above
					// runs and the bar stays grey until ACTION_UP.
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						indexLayout.setBackgroundColor(Color.parseColor("#606060"));
						break;
					case MotionEvent.ACTION_UP:
						indexLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
						textView_title.setVisibility(View.INVISIBLE);
					}
	
					// Returning true consumes the gesture, which keeps move and up events coming
					// to this listener.
					return true;
					}
				});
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
        // Returns super's result instead of true, so the default back handling still runs after
        // MainActivity is started.
        return super.onKeyDown(keyCode, event);  
    }  
}
