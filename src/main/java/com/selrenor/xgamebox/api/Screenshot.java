package com.selrenor.xgamebox.api;

/**
 * One screenshot with its URL, pixel size and width to height ratio.
 */
public final class Screenshot {
	public String imageUrl;
	public int width;
	public int height;
	public float ratio;
	
	public Screenshot() {		
	}
}
