/*
 * Handles a tap on a row of the country list. A tap on an unchecked row checks it, moves the
 * adapter's selectedIndex there, reports that country to the adapter's listener and redraws the
 * list. A stat event carrying the current and tapped country codes is sent on every tap, whether
 * or not the row was already checked.
 */
package com.selrenor.xgamebox.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.api.CountryInfo;

import org.json.JSONObject;

final class CountryItemClickListener implements View.OnClickListener {

	private final int position;

	final CountryListAdapter adapter;

	CountryItemClickListener(CountryListAdapter mAdapter, int mPosition) {
		this.adapter = mAdapter;
		this.position = mPosition;
	}

	@Override
	public final void onClick(View v) {
		CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
		// Tapping the row that is already checked skips the callback and the redraw.
		if (!checkbox.isChecked()) {
			checkbox.setChecked(true);
			adapter.selectedIndex = position;
			adapter.listener.onCountrySelected(
					((CountryInfo) adapter.countries.get(position)).countryCode,
					((CountryInfo) adapter.countries.get(position)).countryPic,
					((CountryInfo) adapter.countries.get(position)).tabConfig,
					((CountryInfo) adapter.countries.get(position)).tabName);
			adapter.notifyDataSetChanged();
		}

		try {
			JSONObject json = new JSONObject();
			json.put("countryCode", adapter.countryCode);
			json.put("selCountryCode",
					((CountryInfo) adapter.countries.get(position)).countryCode);
			ApiClient.getInstance().sendAsync("202", json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
