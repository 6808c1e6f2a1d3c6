/*
 * Backs the country selection list, holding the countries, the listener to notify and the current
 * country code. The constructor finds the row whose code matches and keeps it in selectedIndex,
 * which getView uses to check only that row's checkbox. Each bound row gets a
 * CountryItemClickListener, which changes the selection and calls back through the package-visible
 * fields.
 */
package com.selrenor.xgamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.api.CountryInfo;
import com.selrenor.xgamebox.holder.CountryViewHolder;

import java.util.ArrayList;

import lib.image.loader.ImageLoader;

public final class CountryListAdapter extends BaseAdapter {

	private Context context;

	ArrayList countries;

	CountrySelectListener listener;

	String countryCode;

	/**
	 * Index of the checked row; it is -1 only while the constructor is still searching.
	 */
	int selectedIndex = -1;

	public CountryListAdapter(Context _context, ArrayList _countries,
			CountrySelectListener _listener, String mCountryCode) {
		this.context = _context;
		this.countries = _countries;
		this.listener = _listener;
		this.countryCode = mCountryCode;
		// The loop does not stop at the first match, so with duplicate codes the last one wins:
		// codes [a, b, b] with b selected give index 2.
		for (int i = 0; i < _countries.size(); i++) {
			if (((CountryInfo) _countries.get(i)).countryCode.equals(mCountryCode)) {
				selectedIndex = i;
			}
		}
		// With no match, including an empty list, the selection falls back to index 0.
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		CountryViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.dialog_select_country_list_item, null);
			holder = new CountryViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (CountryViewHolder) view.getTag();
		}

		CountryInfo item = (CountryInfo) countries.get(position);
		ImageLoader imageManager = XGameBoxApplication.imageLoader;

		if (holder.icon == null) {
			holder.icon = (ImageView) holder.view.findViewById(R.id.icon);
		}
		imageManager.displayImage(holder.icon, item.countryPic, null);
		if (holder.name == null) {
			holder.name = (TextView) holder.view.findViewById(R.id.name);
		}
		holder.name.setText(item.countryName);

		// INVISIBLE rather than GONE keeps the badge's space in the layout whether or not the
		// country is recommended.
		if (item.isRecommend == 0) {
			holder.getRecommendView().setVisibility(View.INVISIBLE);
		} else {
			holder.getRecommendView().setVisibility(View.VISIBLE);
		}

		// The checkbox is set in both cases because a recycled row can still carry a check from
		// another position.
		if (position == selectedIndex) {
			holder.getCheckBox().setChecked(true);
		} else {
			holder.getCheckBox().setChecked(false);
		}

		// A new listener on each bind ties the tap to the position this row now shows.
		view.setOnClickListener(new CountryItemClickListener(this, position));

		return view;
	}
}
