/*
 * Lets the user pick a country, check for an update and see which installed apps have their
 * updates ignored. Each action runs an ApiTask, and the answers meet in onLoaded, which tells them
 * apart by type. Type 9 opens a dialog of countries, type 7 compares the server's version code
 * with the app's, and any other type fills the ignore list. Choosing a country rewrites the
 * start-up settings, saves them and rebuilds the common request parameters. A failed load only
 * shows a network error toast.
 */
package com.selrenor.xgamebox.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.adapter.CountryListAdapter;
import com.selrenor.xgamebox.adapter.CountrySelectListener;
import com.selrenor.xgamebox.adapter.UpdateIgnoreAdapter;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.api.ApiTask;
import com.selrenor.xgamebox.api.AppIconInfo;
import com.selrenor.xgamebox.api.FileCache;
import com.selrenor.xgamebox.api.ResultHolder;
import com.selrenor.xgamebox.api.UpdateInfo;
import com.selrenor.xgamebox.common.AppActions;
import com.selrenor.xgamebox.common.ChannelProvider;
import com.selrenor.xgamebox.core.IgnoreManager;
import com.selrenor.xgamebox.util.AppConfig;
import com.selrenor.xgamebox.util.ToastUtils;

import java.util.ArrayList;

/**
 * Settings: the country whose tabs the main screen shows (type 9), the update check (type 7) and
 * the installed apps whose updates are ignored (type 101).
 */
public class SettingsActivity extends LoadingFragment implements View.OnClickListener, CountrySelectListener,
	DialogInterface.OnClickListener {
    /**
     * Kept so that onCountrySelected can close the dialog once a country is chosen.
     */
    private AlertDialog countryDialog;
    /**
     * Holds the last update answer, whose apkUrl the download button reads.
     */
    private UpdateInfo update;
    private ListView ignoreList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initViews(getLayoutInflater());
	setContentView(container);
	contentView.addView(LayoutInflater.from(this).inflate(R.layout.activity_settings, null));
	((TextView) findViewById(R.id.title_name)).setText(R.string.settings);
	findViewById(R.id.title_back).setOnClickListener(this);
	findViewById(R.id.title_search_box).setVisibility(View.GONE);
	findViewById(R.id.search_text).setVisibility(View.GONE);
	findViewById(R.id.settings_country).setOnClickListener(this);
	findViewById(R.id.settings_update).setOnClickListener(this);
	retryButton.setOnClickListener(this);
	ignoreList = (ListView) findViewById(R.id.settings_ignore_list);
	showCountry();
	// The ignore list loads at once, while the country is shown from the saved settings without a
	// request.
	loadTask = new ApiTask(101, this);
	loadTask.execute();
    }

    private void showCountry() {
	((TextView) findViewById(R.id.settings_country_code)).setText(AppConfig.config.countryCode);
	XGameBoxApplication.imageLoader.displayImage((ImageView) findViewById(R.id.settings_country_flag),
		AppConfig.config.countryPic, null);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.title_back:
	    finish();
	    break;
	case R.id.settings_country:
	    new ApiTask(9, this).execute();
	    break;
	case R.id.settings_update:
	    new ApiTask(7, this).execute();
	    break;
	default:
	    // Of the views this activity listens to, only the retry button reaches this case, and it
	    // repeats the ignore list load.
	    new ApiTask(101, this).execute();
	    break;
	}
    }

    @Override
    public final void onNoData(int what) {
	super.onNoData(what);
	ToastUtils.showToast(R.string.toast_network_error);
    }

    @Override
    public final void onLoaded(ResultHolder result) {
	super.onLoaded(result);
	// A result that arrives after the screen is closed changes nothing.
	if (isDestroyed) {
	    return;
	}
	switch (result.type) {
	case 9: {
	    ListView list = new ListView(this);
	    // The current country code is passed along, and this activity is passed as the listener
	    // that receives the selection.
	    list.setAdapter(new CountryListAdapter(this, (ArrayList) result.data, this, AppConfig.config.countryCode));
	    countryDialog = new AlertDialog.Builder(this).setTitle(R.string.settings_country).setView(list).show();
	    break;
	}
	case 7:
	    update = (UpdateInfo) result.data;
	    // For example, a server versionCode of 12 against the app's 11 offers the update dialog,
	    // while 11 or lower shows the up-to-date toast.
	    if (update.versionCode > AppConfig.versionCode) {
		new AlertDialog.Builder(this).setTitle(R.string.settings_update).setMessage(update.updateMsg)
			.setPositiveButton(R.string.download, this).setNegativeButton(R.string.cancel, null).show();
	    } else {
		ToastUtils.showToast(R.string.update_latest);
	    }
	    break;
	default: {
	    IgnoreManager.getInstance();
	    ArrayList apps = (ArrayList) result.data;
	    ArrayList ignored = new ArrayList();
	    // Keeps only the loaded apps whose package is marked as ignored, in the order they were
	    // loaded. When nothing is ignored the list is set to an empty adapter.
	    for (int i = 0; i < apps.size(); i++) {
		if (IgnoreManager.isIgnored(((AppIconInfo) apps.get(i)).packageName)) {
		    ignored.add(apps.get(i));
		}
	    }
	    ignoreList.setAdapter(new UpdateIgnoreAdapter(this, ignored));
	    break;
	}
	}
    }

    /**
     * The new country's tabs go into the start-up settings, saved for the next start too.
     */
    @Override
    public void onCountrySelected(String countryCode, String countryPic, String tabConfig, String tabName) {
	ChannelProvider.getInstance().setChannel(countryCode);
	AppConfig.channel = countryCode;
	AppConfig.config.countryCode = countryCode;
	AppConfig.config.countryPic = countryPic;
	AppConfig.config.tabConfig = tabConfig;
	AppConfig.config.tabName = tabName;
	FileCache.getInstance().saveAppState();
	// Every later request names the new country as userCountry.
	ApiClient.getInstance().initCommonParams();
	// Refreshes the code and flag shown on this screen from the values just written.
	showCountry();
	countryDialog.dismiss();
    }

    /**
     * The update dialog's download button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
	// Link type 2 with the update's apkUrl opens that url when it is usable. Otherwise this app's
	// own store page opens.
	AppActions.handleDownload(2, AppConfig.packageName, update.apkUrl);
    }
}
