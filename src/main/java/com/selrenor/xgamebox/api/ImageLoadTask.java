/*
 * onPreExecute, on the UI thread, looks up the URL first in a shared soft-reference map, then in
 * the file cache. A hit is shown at once and sets fromCache; a miss shows the default banner.
 * doInBackground downloads only on a miss, saves the bitmap as PNG to the file path and puts it in
 * the map. onPostExecute then shows the map entry, or decodes the file again if that entry was
 * cleared, and drops its references.
 */
package com.selrenor.xgamebox.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.util.StorageUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Loads an image into an ImageView, using a memory cache and a file cache before downloading.
public final class ImageLoadTask extends AsyncTask {
	/**
	 * Shared by every task and keyed by URL; soft references let the collector free bitmaps, so a
	 * lookup can find an entry whose get() returns null.
	 */
	private static final Map bitmapCache = Collections.synchronizedMap(new HashMap());
	
	private ImageView imageView;
	private String imageUrl;
	private String filePath;
	private boolean downloaded;
	/**
	 * Set in onPreExecute, which AsyncTask runs before doInBackground, so the download step sees
	 * it.
	 */
	private boolean fromCache;
	
	public ImageLoadTask(ImageView imageView, String imageUrl) {
		this.imageView = imageView;
		this.imageUrl = imageUrl;
		this.filePath = StorageUtils.getImageCachePath(imageUrl);
	}
	
	// Always returns null; onPostExecute reads the result from the cache.
	private Bitmap downloadBitmap() {
		if (fromCache) {
			return null;
		}
			
		try {
			HttpURLConnection conn = (HttpURLConnection) (new URL(imageUrl))
				.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.connect();
				
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			conn.disconnect();
			is.close();
			// Data that is no image, such as an error page, leaves the placeholder.
			if (bitmap == null) {
				return null;
			}
			
			// The file is written before the map entry so that onPostExecute can fall back to it.
			FileOutputStream fos = new FileOutputStream(filePath);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} finally {
				fos.close();
			}
			
			bitmapCache.put(imageUrl, new SoftReference(bitmap));
			
			downloaded = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return downloadBitmap();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap)result;
		
		// Cache hits were already drawn in onPreExecute, so only a fresh download is shown here.
		if (!fromCache && downloaded) {
			Bitmap cachedBitmap = (Bitmap)((SoftReference)bitmapCache.get(imageUrl)).get();
			if (cachedBitmap != null)
			{
				imageView.setImageBitmap(cachedBitmap);
			}
			else
			{
				Bitmap bitmap2 = BitmapFactory.decodeFile(filePath);
				bitmapCache.put(imageUrl, new SoftReference(bitmap2));
				imageView.setImageBitmap(bitmap2);
			}
		}
		
		// Clearing these keeps the finished task from holding the view.
		imageView = null;
		imageUrl = null;
		filePath = null;
		
		super.onPostExecute(bitmap);
	}
	
	@Override
	protected void onPreExecute() {
		Bitmap bitmap = null;
		
		if (bitmapCache.get(imageUrl) != null)
		{
			bitmap = (Bitmap)((SoftReference)bitmapCache.get(imageUrl)).get();
		}
		
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap == null)
			{
				imageView.setImageResource(R.drawable.default_banner);
			}
			else
			{
				bitmapCache.put(imageUrl, new SoftReference(bitmap));
				imageView.setImageBitmap(bitmap);			
				fromCache = true;
			}
		} else {
			imageView.setImageBitmap(bitmap);
			fromCache = true;
		}
		
		super.onPreExecute();
	}
}
