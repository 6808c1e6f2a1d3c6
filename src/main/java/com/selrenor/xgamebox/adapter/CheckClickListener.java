/*
 * Handles a tap on a backup item's action area: finds the checkbox inside the tapped view, flips
 * it, and sends event "191" if it was checked before or "190" if not, with the app type name for
 * the row's status. A failure while building or sending the event is only printed, so the
 * adapter's listener is still told the row position and new state.
 */
package com.selrenor.xgamebox.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.widgets.fragment.AppTypeFragment;

import org.json.JSONObject;

final class CheckClickListener implements View.OnClickListener {
    final BackupListAdapter adapter;
    private final int status;
    private final int position;

    /**
     * 构造函数。
     * 
     * @param listAdapter 备份列表适配器。
     * @param appStatus 应用状态。
     * @param pos 应用在列表中的行数。
     */
    CheckClickListener(BackupListAdapter listAdapter, int appStatus, int pos) {
	this.adapter = listAdapter;
	this.status = appStatus;
	this.position = pos;
    }

    @Override
    public final void onClick(View view) {
	CheckBox checkBox = (CheckBox) view.findViewById(R.id.list_item_check);
	String eventId;
	if (checkBox.isChecked()) {
	    checkBox.setChecked(false);
	    eventId = "191";
	} else {
	    checkBox.setChecked(true);
	    eventId = "190";
	}
	try {
	    JSONObject json = new JSONObject();
	    json.put("appType", AppTypeFragment.getAppTypeName(status));
	    ApiClient.getInstance().sendAsync(eventId, json.toString());
	} catch (Exception e) {
	    e.printStackTrace();
	}
	adapter.listener.onItemCheckChanged(position, checkBox.isChecked());
    }
}
