package com.selrenor.xgamebox.api;

/**
 * One screenshot with its URL and pixel size.
 */
public final class Screenshot {
	public String imageUrl;
	public int width;
	public int height;
	public float score;
	
	public Screenshot() {		
	}
}
