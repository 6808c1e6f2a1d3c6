/*
 * A count and a list of items, kept as separate public fields.
 */
package com.selrenor.xgamebox.api;

import java.util.ArrayList;

public final class GameGroup {
	public int count;
	public ArrayList items;
	
	public GameGroup() {
	}
}
