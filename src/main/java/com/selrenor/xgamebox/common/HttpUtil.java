package com.selrenor.xgamebox.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrenor.xgamebox.activity.XGameBoxApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Form posts to the catalogue server and the network check made before each of them.
 */
public final class HttpUtil {
    /**
     * 0 when there is no connected network, 1 for wifi, 2 for any other connection.
     */
    public static int getNetworkType() {
	ConnectivityManager cm = (ConnectivityManager) XGameBoxApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE);
	// A missing connectivity service and a missing active network both count as no network.
	NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
	if (info == null || !info.isConnected()) {
	    return 0;
	}
	return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * Posts the parameters as a url-encoded form and returns the reply as text, or null when the
     * request fails or the server does not answer 200.
     */
    public static String post(String url, List<NameValuePair> params) {
	HttpURLConnection conn = null;
	try {
	    StringBuilder body = new StringBuilder();
	    for (NameValuePair pair : params) {
		if (body.length() > 0) {
		    body.append('&');
		}
		body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
			.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
	    }
	    conn = (HttpURLConnection) new URL(url).openConnection();
	    // Connecting and reading each give up after 15 seconds, and the method then returns null.
	    conn.setConnectTimeout(15000);
	    conn.setReadTimeout(15000);
	    conn.setDoOutput(true);
	    conn.setRequestMethod("POST");
	    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	    OutputStream os = conn.getOutputStream();
	    os.write(body.toString().getBytes("UTF-8"));
	    os.close();
	    // Any status other than 200, other 2xx codes included, returns null without reading the
	    // body.
	    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
		return null;
	    }
	    InputStream is = conn.getInputStream();
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    byte[] buffer = new byte[8192];
	    for (int n = is.read(buffer); n != -1; n = is.read(buffer)) {
		bos.write(buffer, 0, n);
	    }
	    is.close();
	    // The reply is decoded as UTF-8 whatever charset the server declares.
	    return bos.toString("UTF-8");
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	} finally {
	    // Runs on every path, the early null return included.
	    if (conn != null) {
		conn.disconnect();
	    }
	}
    }

    /**
     * The same post, for reports whose reply is not needed.
     */
    public static void send(String url, List<NameValuePair> params) {
	// Blocks for up to the timeouts, so call it off the main thread. Failures are silently
	// dropped.
	post(url, params);
    }
}
