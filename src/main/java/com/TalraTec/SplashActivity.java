/*
 * Shows the app icon full screen for two seconds and then finishes.
 */
package com.TalraTec;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bbariaphone.R;

/** Shows the icon on the first start of the process, then closes itself. */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared at once, so any later read of the flag in this process sees the splash as
        // already shown, even if it is closed early.
        mTelDialerPlusActivity.firstLoadOnStartUp = false;
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.icon);
        setContentView(icon);
        // The Handler binds to the main looper here, so finish runs on the UI thread after 2000
        // ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
