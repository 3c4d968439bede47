/*
 * Shows the installed app's version name on the details screen. Back closes the screen and moves
 * the shared tab host back to the dialpad tab.
 */
package com.TalraTec;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.bbariaphone.R;

public class About extends Activity {
    TextView versionText;


    private void init() {
        versionText = findViewById(R.id.versioncode);
    }

    final private Handler iRefreshFromThreadHandler = new Handler();



    @Override
	public void onBackPressed() {
    	finish();
		MainActivity.tabHost.setCurrentTab(MainActivity.tabId);
		return;
	}
	@Override
	protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.details);

        versionText = findViewById(R.id.versioncode);
        PackageInfo pInfo = null;
        try {
            // Flags 0 asks only for this app's own basic package info. If the lookup throws, pInfo
            // stays null and the text view keeps whatever the layout gave it.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            versionText.setText(pInfo.versionName);
        }
    }

}
