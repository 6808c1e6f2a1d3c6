package com.selrenor.xgamebox.api;

/**
 * Callbacks for the start, progress and result of a load.
 */
public interface LoadCallback {
	void onStart();
	void onProgress(int i);
	void onResult(ResultHolder resultHolder);
}
