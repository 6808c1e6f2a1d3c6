/*
 * Reacts to slide-menu selections for XGameBoxActivity: item 1 toggles the float window through a
 * static activity method, item 2 sends the activity's pop-up type as a JSON body with request
 * "141", and any other value does nothing.
 */
package com.selrenor.xgamebox.activity;

import org.json.JSONObject;

import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.widgets.slidemenu.SlideMenuListener;

final class XGameBoxMenuListener implements SlideMenuListener {
    final XGameBoxActivity activity;

    XGameBoxMenuListener(XGameBoxActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onMenuItemSelected(int item) {
        switch(item) {
            case 1:
                XGameBoxActivity.toggleFloatWindow(activity);
                break;
            case 2: {
                try {
                    JSONObject params = new JSONObject();
                    // Sends 1 when isFirstPopUpType is set and 2 otherwise, so false gives the
                    // body {"popUpType":2}.
                    params.put("popUpType", activity.isFirstPopUpType ? 1 : 2);
                    ApiClient.getInstance().sendAsync("141", params.toString());
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            default:
                break;
        }
    }
}
