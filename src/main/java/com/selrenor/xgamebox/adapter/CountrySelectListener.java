/*
 * Receives the code, picture and tab settings of the country picked.
 */
package com.selrenor.xgamebox.adapter;

public interface CountrySelectListener {

	void onCountrySelected(String countryCode, String countryPic,
			String tabConfig, String tabName);
}
