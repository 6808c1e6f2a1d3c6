package com.selrenor.xgamebox.api;

/**
 * Callbacks for the start, progress and result of a load.
 */
public interface LoadCallback {
	void onLoadStart();
	void onProgress(int i);
	void onLoadFailed(ResultHolder resultHolder);
}
