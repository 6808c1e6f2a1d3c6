/*
 * Shows toasts through one shared static Toast, cancelling the one on screen before building the
 * next, so messages replace each other instead of queuing. showToast uses the platform's short
 * text toast. showToastResource and showToastWithIcon inflate a custom layout with a message and
 * an optional icon, color the message around its first colon, and show it for the long duration
 * near the top of the screen.
 */
package com.selrenor.xgamebox.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
    if (toast != null)
      toast.cancel();
    toast = Toast.makeText(XGameBoxApplication.app, textRes, Toast.LENGTH_SHORT);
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
    // For example, "Freed: 120 MB" shows "Freed:" in white and " 120 MB" in green; a message
    // without a colon keeps the layout's default color.
    int colonIndex = message.indexOf(":");
    if (colonIndex != -1)
    {
      int split = colonIndex + 1;
      SpannableStringBuilder builder = new SpannableStringBuilder(message);
      ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
      ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
      builder.setSpan(whiteSpan, 0, split, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      builder.setSpan(greenSpan, split, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ((TextView)layout.findViewById(R.id.msg)).setText(builder);
    }
    else
    {
      ((TextView)layout.findViewById(R.id.msg)).setText(message);
    }
    ImageView iconView = (ImageView)layout.findViewById(R.id.icon);
    // Setting the icon to GONE frees its space in the layout, not just its image.
    if (iconRes != -1)
    {
      iconView.setVisibility(View.VISIBLE);
      iconView.setImageResource(iconRes);
    }
    else
    {
      iconView.setVisibility(View.GONE);
    }
    toast = new Toast(XGameBoxApplication.app);
    // 50 dp down from the top.
    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, AppConfig.dpToPx(50));
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
    toast.show();
  }
}
