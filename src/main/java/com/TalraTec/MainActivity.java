/*
 * Root tab screen. It shows a splash on first load, requests any missing runtime permissions,
 * records the screen height, and builds five tabs in a fixed order before opening the dialpad tab.
 * tabHost and tabId are static, so other screens use them to switch back to the dialpad.
 */
package com.TalraTec;

import android.Manifest;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bbariaphone.R;

public class MainActivity extends TabActivity
		 {
	public static TabHost tabHost;
	// The dialpad's index in setTabs: the tab shown first, and the one the other screens return to.
	public static int tabId = 2;
	/**
	 * Default used until onCreate reads the real display height.
	 */
	public static int screenHeight = 480;	

	public static mTelDialerPlusActivity iActivity = new mTelDialerPlusActivity();



	/**
	 * Builds one tab from a custom indicator with the label and icon. The tag is "tab" plus the
	 * label, for example "tabdialpad". Each call reassigns the static tabHost.
	 */
	private void addTab(String label, int iconId, @SuppressWarnings("rawtypes") Class activityClass) {
		tabHost = getTabHost();


		Intent intent = new Intent(this, activityClass);

		TabHost.TabSpec spec = tabHost.newTabSpec("tab".concat(label));


		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);

		TextView title = tabIndicator.findViewById(R.id.title);

		title.setText(label);

		ImageView icon = tabIndicator.findViewById(R.id.icon);

		icon.setImageResource(iconId);

		spec.setIndicator(tabIndicator);

		spec.setContent(intent);

		tabHost.addTab(spec);
	}



	public void switchTab(int index) {
		tabHost.setCurrentTab(index);
	}

	/**
	 * The order fixes the indices: 0 calllog, 1 sett, 2 dialpad, 3 contact, 4 more. tabId depends
	 * on it.
	 */
	private void setTabs() {
		addTab("calllog", R.drawable.tab_calllog, CallLogActivity.class);
		addTab("sett", R.drawable.tab_settings, SettingsActivity.class);
		addTab("dialpad", R.drawable.tab_dialpad, mTelDialerPlusActivity.class);
		addTab("contact", R.drawable.tab_contact, ContactListActivity.class);
		addTab("more", R.drawable.tab_more, MoreActivity.class);
	}

	private void showSplashScreen()
	{
		try{
			Intent intent = new Intent(this, SplashActivity.class);
			// Started for a result with request code 100, and any exception is swallowed.
			this.startActivityForResult(intent, 100);
		}catch(Exception ex)
		{}
	}


	int requestCode =1;

	String[] requiredPermissions = {
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.MODIFY_AUDIO_SETTINGS,
			Manifest.permission.INTERNET
	};

	/**
	 * Returns true when context or the list is null or empty. Otherwise it returns false at the
	 * first permission that is not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (mTelDialerPlusActivity.firstLoadOnStartUp) {
			showSplashScreen();
		}

		// Ask for permission if we don't have one
		if (!hasPermissions(this, requiredPermissions)) {
			// The request is asynchronous, so setup below goes on without waiting for the user's
			// answer.
			ActivityCompat.requestPermissions(
					this,
					requiredPermissions,
					requestCode
			);
		}


		setContentView(R.layout.main);

		screenHeight = getWindowManager().getDefaultDisplay().getHeight();





		// Must run before setCurrentTab, because tabHost is assigned inside addTab.
		setTabs();
		tabHost.setCurrentTab(tabId);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
			}
		});
	}
}
