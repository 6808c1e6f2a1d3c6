package com.selrenor.xgamebox.api;

/**
 * Callbacks for the start of a load, and for its end with no data or with the result.
 */
public interface LoadCallback {
	void onLoadStart();
	void onNoData(int type);
	void onLoaded(ResultHolder resultHolder);
}
