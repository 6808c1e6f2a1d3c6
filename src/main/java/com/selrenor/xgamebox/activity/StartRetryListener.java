/*
 * Click handler whose every tap makes exactly one call to StartActivity.retry; the tapped view is
 * ignored.
 */
package com.selrenor.xgamebox.activity;

import android.view.View;

final class StartRetryListener implements View.OnClickListener {
    final StartActivity activity;

    StartRetryListener(StartActivity activity) {
        super();

        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.retry();
    }
}
