/*
 * On a banner tap, sends event "139" through ApiClient with JSON built from the banner's name,
 * package and position, then opens GameDetailActivity in this app's package for that package,
 * started from the adapter's context. The source extra is the dian_tuijianye_lunbotu string
 * followed by the position and "@@", for example position 2 gives that text plus "2@@".
 */
package com.selrenor.xgamebox.adapter;

import android.content.Intent;
import android.view.View;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.GameDetailActivity;
import com.selrenor.xgamebox.activity.XGameBoxApplication;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.util.AppConfig;

final class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    private final String name;
    private final String packageName;
    private final int position;

    BannerClickListener(BannerPagerAdapter pagerAdapter, String gameName, String pkg, int pos) {
	this.adapter = pagerAdapter;
	this.name = gameName;
	this.packageName = pkg;
	this.position = pos;
    }

    @Override
    public final void onClick(View view) {
	ApiClient.getInstance();
	String string = ApiClient.buildItemJson(name, packageName, position);
	ApiClient.getInstance().sendAsync("139", string);
	Intent intent = new Intent();
	intent.setClassName(AppConfig.packageName, GameDetailActivity.class.getName());
	intent.putExtra("packageName", packageName);
	intent.putExtra("source",
		XGameBoxApplication.app.getResources().getString(R.string.dian_tuijianye_lunbotu) + position + "@@");
	adapter.context.startActivity(intent);
    }
}
