/*
 * Passed to LoadCallback.onLoaded: an int type paired with untyped data.
 */
package com.selrenor.xgamebox.api;

public final class ResultHolder {
	public int type;
	public Object data;

	public ResultHolder() {
	}
}
