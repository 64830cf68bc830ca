package com.elmelia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmelia.activities.R;
import com.elmelia.entities.CarBrand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brand rows in the list's own order. A row shows its index letter above the name where a new
 * letter begins; getSelector maps each letter ("#" for a name that starts with no letter) to the
 * first row that has it.
 */
public class carBrandAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarBrand> brands;
	private Map<String, Integer> selector = new HashMap<String, Integer>();

	public carBrandAdapter(Context context, List<CarBrand> brands) {
		this.mContext = context;
		this.brands = brands;
		for (int i = 0; i < brands.size(); i++) {
			String letter = getLetter(i);
			if (!selector.containsKey(letter)) {
				selector.put(letter, i);
			}
		}
	}

	private String getLetter(int position) {
		String index = brands.get(position).getIndex();
		if (index != null && index.length() > 0 && Character.isLetter(index.charAt(0)) && index.charAt(0) < 128) {
			return index.substring(0, 1).toUpperCase();
		}
		return "#";
	}

	public Map<String, Integer> getSelector() {
		return selector;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.carbrand_listview_layout, parent, false);
		}
		TextView alpha = (TextView) convertView.findViewById(R.id.textView_alpha);
		TextView name = (TextView) convertView.findViewById(R.id.textView_brandName);
		String letter = getLetter(position);
		alpha.setText(letter);
		alpha.setVisibility(selector.get(letter) == position ? View.VISIBLE : View.GONE);
		name.setText(brands.get(position).getName());
		return convertView;
	}
}
