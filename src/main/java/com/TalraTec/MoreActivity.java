/*
 * The More tab offers reconnect, settings, about and exit, each driven by a touch listener.
 * Reconnect re-runs the dialer setup on mTelDialerPlusActivity.qDialerActivity when checkQtel
 * passes, then switches the parent MainActivity back to the dialpad tab. Back and the exit button
 * both ask for confirmation, then unregister, finish and end the process.
 */
package com.TalraTec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bbariaphone.R;

public class MoreActivity extends Activity {
	ImageView reconnectButton;
	ImageView settingsButton;
	ImageView aboutButton;
	ImageView exitButton;
	
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);
		alert.setTitle("Confirmation");
		alert.setIcon(R.drawable.icon);
		alert.setInverseBackgroundForced(true);
		alert.setMessage("Do you want to exit?");
		alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Ends the process after unregistering. qDialerActivity must already be set.
				mTelDialerPlusActivity.qDialerActivity.UnregisterQTel();
				finish();
				System.exit(0);
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_view);
        
        reconnectButton = findViewById(R.id.reconnect_button);
        settingsButton = findViewById(R.id.settings_button);
        aboutButton = findViewById(R.id.about_button);
        exitButton = findViewById(R.id.exit_button);
        
        reconnectButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming ACTION_DOWN keeps later events of the gesture coming. The action then
				// runs on every later event, moves as well as the release.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					return true;
				
				if(mTelDialerPlusActivity.qDialerActivity == null)
				{
					// Obtains the dialer lazily when no instance has been stored yet.
					mTelDialerPlusActivity.qDialerActivity = (QTelDialer)QTelDialer.GetAContext();
				}
				// Only when checkQtel returns true does the full sequence run, in this order:
				// register handle, load config, stop, init, bulk add, register. The tab switch
				// below happens either way.
				if (mTelDialerPlusActivity.qDialerActivity.checkQtel()) {
					mTelDialerPlusActivity.qDialerActivity.RegisterHandle();
		        	mTelDialerPlusActivity.qDialerActivity.LoadConfig();
					mTelDialerPlusActivity.qDialerActivity.Stop();
					mTelDialerPlusActivity.qDialerActivity.Init();
					mTelDialerPlusActivity.qDialerActivity.BulkAdd();
			        mTelDialerPlusActivity.qDialerActivity.RegisterQTel();
					} 
				
				// switch back to the dialpad tab
				// Returns to the dialpad, tab index 2 in MainActivity.setTabs.
				((MainActivity)getParent()).switchTab(MainActivity.tabId);
				return true;
			}
        	
		});
        
        settingsButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					return true;
				
				// Opens settings as a separate activity on top of the tabs, rather than switching
				// to the settings tab.
				Intent i = new Intent(MoreActivity.this, SettingsActivity.class);
				startActivity(i);
				return true;
			}
		});
        
        aboutButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN)
					return true;
				
				Intent i = new Intent(MoreActivity.this, About.class);
				startActivity(i);
				return true;
			}
		});
        
        // Exit uses a separate listener that shows the same confirmation as back.
        exitButton.setOnTouchListener(new ExitTouchListener(this));
	}
}
