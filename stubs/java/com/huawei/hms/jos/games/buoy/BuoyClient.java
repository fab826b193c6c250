/* Stand-in for Huawei Mobile Services game services (not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.jos.games.buoy;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The floating buoy: a small labelled view over the activity, tagged TAG.
 */
public class BuoyClient {
    public static final String TAG = "hms_buoy";
    private final Activity activity;

    public BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(TAG) == null) {
            TextView buoy = new TextView(activity);
            buoy.setText("HMS");
            buoy.setTextColor(Color.WHITE);
            buoy.setBackgroundColor(Color.RED);
            buoy.setTag(TAG);
            decor.addView(buoy, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hideFloatWindow() {
        View buoy = activity.getWindow().getDecorView().findViewWithTag(TAG);
        if (buoy != null) {
            ((ViewGroup) buoy.getParent()).removeView(buoy);
        }
    }
}
