/*
 * Feeds a list of Company entities to a list view, one company_listview_layout row per company.
 * Clicking a row's linear layout opens CompanyDetailActivity with that company's id as the
 * "companyId" extra. Rows are recycled: view lookups run once per inflated row and are kept in a
 * ViewHolder stored as the view's tag. A reused convertView then needs only its texts and click
 * listener refreshed.
 */
package com.elmelia.utils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmelia.activities.CompanyDetailActivity;
import com.elmelia.activities.R;
import com.elmelia.entities.Company;

import java.util.ArrayList;
import java.util.List;

public class myBaseAdapter extends BaseAdapter{
	/**
	 * Caches one row's child views so a recycled row skips findViewById on every bind.
	 */
	static class ViewHolder {
		// 声明ViewHolder用于保存item各类资源信息

		// 公司信息实体类
		private LinearLayout linearLayoutCompany;
		private TextView companyName;
		private TextView companyAddress;
		private TextView companyBusiness;
		private TextView companyTel;
		private TextView companyPhone;
	}
	
	/**
	 * The empty list is replaced by the constructor argument, which is kept by reference; a null
	 * argument makes getCount throw.
	 */
	List<Company> CompanyArr=new ArrayList<Company>();
	  Context mContext;
	  
	  public myBaseAdapter(Context context,List<Company> arr){
		  super();
		  this.CompanyArr=arr;
		  this.mContext=context;
	  }

	  @Override
	  public int getCount() {// 返回数据项数量
		  return CompanyArr.size();
	  }

	  @Override
	  public Object getItem(int position) {// 返回数据项(位置由position指出)
		return CompanyArr.get(position);
	  }

	  @Override
	  public long getItemId(int position) {
		// The row id is just the position, not a company id.
		return position;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		// Final copy of position for the anonymous click listener below.
		final int cur_selection = position;
		ViewHolder viewHolder = null;
		if (convertView == null) { // 缓存为空
		  viewHolder = new ViewHolder();

		  // With a null parent, the inflated root's layout parameters from the XML are not
		  // applied.
		  convertView = LayoutInflater.from(mContext).inflate(
			  R.layout.company_listview_layout, null);

		  viewHolder.linearLayoutCompany = (LinearLayout) convertView
			  .findViewById(R.id.linearLayout_Company);
		  viewHolder.companyName = (TextView) convertView.findViewById(R.id.listviewItem_companyname);
		  viewHolder.companyAddress = (TextView) convertView.findViewById(R.id.listviewItem_companyaddress);
		  viewHolder.companyBusiness = (TextView) convertView.findViewById(R.id.listviewItem_companybusiness);
		  viewHolder.companyTel = (TextView) convertView.findViewById(R.id.textView_telephone);
		  viewHolder.companyPhone = (TextView) convertView.findViewById(R.id.textView_phone);

		  convertView.setTag(viewHolder);
		} else {
		  // The tag is always a ViewHolder, because this adapter sets it on every row it inflates.
		  viewHolder = (ViewHolder) convertView.getTag();
		}

		Company curCompany = CompanyArr.get(position);
		viewHolder.companyName.setText(curCompany.getCompanyName());
		viewHolder.companyBusiness.setText(curCompany.getCompanyBusiness());
		viewHolder.companyAddress.setText(curCompany.getCompanyAddress());
		viewHolder.companyTel.setText(curCompany.getCompanyTel());
		viewHolder.companyPhone.setText(curCompany.getCompanyPhone());
		// Set again on every bind, so a recycled row opens the company it now shows, not the one
		// it was first built for.
		viewHolder.linearLayoutCompany.setOnClickListener(new View.OnClickListener() {

		  @Override
			  public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("companyId",
						CompanyArr.get(cur_selection).getCompanyId());
				intent.setClass(mContext, CompanyDetailActivity.class);
				mContext.startActivity(intent);
			  }
			 
		});
		
		return convertView;
	  }
}
