/*
 * Runnable that sends "205" asynchronously through ApiClient, then shows an alert dialog with a
 * custom layout and three buttons, each wired to its own listener.
 */
package com.selrenor.xgamebox.util;

import android.app.AlertDialog;
import android.content.Context;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.api.ApiClient;
import com.selrenor.xgamebox.common.LaterListener;
import com.selrenor.xgamebox.common.NoRemindListener;
import com.selrenor.xgamebox.common.RateNowListener;

final class RateDialog
  implements Runnable
{
  private Context context;

  public RateDialog(Context context)
  {
    this.context = context;
  }

  @Override
  public final void run()
  {
	Context ctx = this.context;
    ApiClient.getInstance().sendAsync("205", "");
    AlertDialog dialog = new AlertDialog.Builder(ctx).create();
    // show() comes first because the dialog installs its own content when first shown, which would
    // replace a layout set earlier.
    dialog.show();
    dialog.getWindow().setContentView(R.layout.dialog_xgamebox_rate);
    // Each listener is handed the dialog so it can act on it after a click.
    dialog.getWindow().findViewById(R.id.rateme).setOnClickListener(new RateNowListener(dialog));
    dialog.getWindow().findViewById(R.id.noremind).setOnClickListener(new NoRemindListener(dialog));
    dialog.getWindow().findViewById(R.id.later).setOnClickListener(new LaterListener(dialog));
  }
}
