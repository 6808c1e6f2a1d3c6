package com.selrenor.xgamebox.util;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.activity.XGameBoxApplication;

public final class ToastUtils
{
  public static Toast toast;

  @SuppressWarnings("static-access")
  public static void showToast(int textRes)
  {
    // Cancels the previous toast so quick repeated calls replace the text rather than queueing it.
    if (toast != null)
      toast.cancel();
    toast = Toast.makeText(XGameBoxApplication.app, textRes, 0);
    toast.show();
  }

  public static void showToastResource(int textRes, int iconRes)
  {
    showToastWithIcon(XGameBoxApplication.app.getResources().getString(textRes), iconRes);
  }

  // Text after the first ':' is shown in green; iconRes -1 hides the icon
  @SuppressWarnings({ "deprecation", "static-access" })
  public static void showToastWithIcon(String message, int iconRes)
  {
    if (toast != null)
      toast.cancel();
    FrameLayout layout = (FrameLayout)LayoutInflater.from(XGameBoxApplication.app).inflate(R.layout.desk_self_toast, null);
    int colonIndex = message.indexOf(":");
    if (colonIndex != -1)
    {
      int split = colonIndex + 1;
      SpannableStringBuilder builder = new SpannableStringBuilder(message);
      // White up to and including the colon, green after it; with "Freed: 30 MB" the text " 30 MB"
      // is green.
      ForegroundColorSpan whiteSpan = new ForegroundColorSpan(-1);
      ForegroundColorSpan greenSpan = new ForegroundColorSpan(-16711936);
      builder.setSpan(whiteSpan, 0, split, 18);
      builder.setSpan(greenSpan, split, message.length(), 33);
      ((TextView)layout.findViewById(R.id.msg)).setText(builder);
    }
    else
    {
      ((TextView)layout.findViewById(R.id.msg)).setText(message);
    }
    ImageView iconView = (ImageView)layout.findViewById(R.id.icon);
    if (iconRes != -1)
    {
      iconView.setVisibility(0);
      iconView.setImageResource(iconRes);
    }
    else
    {
      iconView.setVisibility(8);
    }
    toast = new Toast(XGameBoxApplication.app);
    // 49 is top and horizontally centred; 50 dp down from the top.
    toast.setGravity(49, 0, AppConfig.dpToPx(50));
    toast.setDuration(1);
    toast.setView(layout);
    toast.show();
  }
}
