/*
 * Builds the non-cancelable, rounded white dialog that holds a SignFormView inside a ScrollView.
 * createDialog first asks the pad SDK for the device name, then creates the form and a
 * SignClickListener. That listener receives the context, the model, this builder, the form, the
 * CountdownHandler, the dialog and the caller's Handler, so form clicks are handled there and not
 * in this class's empty listener methods. The CountdownHandler is created in the constructor with
 * a reference back to this builder.
 */
package com.zentezo.vending.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import app.purchase.PurchaseCallback;

import com.zentezo.vending.base.AuthContext;
import com.zentezo.vending.base.CountdownHandler;
import com.renlelio.wlan.DeviceName;
import com.renlelio.wlan.MMClientSDK_ForPad;

public class AuthDialogBuilder
  implements View.OnClickListener, View.OnFocusChangeListener
{
  /**
   * createDialog casts this to Activity, so it must be an Activity by then.
   */
  private Context context;
  private PurchaseCallback listener;
  private final String authCodeLabel = "获取授权码";
  private final String remainingLabel = "剩余时间";
  private SignFormView panel;
  private Handler handler;
  private CountdownHandler eventHandler;
  /**
   * Static, so this count and the visible flag are shared by every builder instance.
   */
  public static int retryCount = 0;
  private AuthContext model;
  /**
   * Set only by the constructor and returned by getDeviceName; createDialog queries its own name
   * and passes that one to the form instead.
   */
  private String deviceName;
  public static boolean visible = true;
  private ScrollView scrollView;

  public final SignFormView getPanel() {
    return this.panel;
  }

  public final void setListener(PurchaseCallback listener) {
    this.listener = listener;
  }

  public final PurchaseCallback getListener() {
    return this.listener;
  }

  public AuthDialogBuilder(Context context, AuthContext model, String deviceName, Handler handler) {
    this.context = context;
    this.eventHandler = new CountdownHandler(this);
    this.handler = handler;
    this.model = model;
    this.deviceName = deviceName;
  }

  public final String getDeviceName()
  {
    return this.deviceName; }

  public final Dialog createDialog() {
    DisplayMetrics dm = new DisplayMetrics();
    Activity activity = (Activity)this.context;
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    int widthPixels = dm.widthPixels;
    this.scrollView = new ScrollView(this.context);
    this.scrollView.setVerticalScrollBarEnabled(false);
    String deviceName = "";
    // Example: results "7", "7", "0" use two retries and then take the returned name; three "7"
    // results end the loop with a null name.
    int retry = 3;
    // Query the device name, retrying only while the SDK reports result "7"
    while (retry > 0) {
      DeviceName dn = MMClientSDK_ForPad.getDeviceNameNew_PAD();
      if (dn.getResult().equals("0")) {
        deviceName = dn.getDeviceName();
        retry = 0;
      }
      else if ((dn.getResult().equals("3")) || (dn.getResult().equals("5")))
      {
        // Results "3" and "5" stop at once with a null name, so the form is built without one.
        deviceName = null;
        retry = 0;
      } else if (dn.getResult().equals("7")) {
        deviceName = null;
        --retry;
      }
    }
    this.panel = new SignFormView(this.context, this, deviceName);
    final Dialog dialog = new Dialog(this.context);
    // Created after the dialog so the listener can hold the dialog it works in.
    SignClickListener listener = new SignClickListener(this.context, this.model, this, this.panel, this.eventHandler, dialog, this.handler);
    this.panel.bindListeners(listener);
    // FEATURE_NO_TITLE must be requested before setContentView.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    Window win = dialog.getWindow();
    // Eight radii round all four corners by 20px.
    ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F, 20.0F }, null, null));
    mDrawable.getPaint().setColor(Color.WHITE);
    win.setBackgroundDrawable(mDrawable);
    // The form's root layout goes into the ScrollView so a tall form can still be scrolled within
    // the dialog.
    this.scrollView.addView(this.panel.getRootLayout());
    dialog.setContentView(this.scrollView);
    // Back cannot dismiss it; the dialog stays up until code holding it dismisses it.
    dialog.setCancelable(false);
    // The width is fixed at 540px and the height wraps content; the measured widthPixels is
    // not used here.
    dialog.getWindow().setLayout(540, WindowManager.LayoutParams.WRAP_CONTENT);
    return dialog;
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus)
  {
  }
}
