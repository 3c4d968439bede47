/*
 * In-call screen. It inflates the calling form, publishes its views through static fields, and
 * wires end-call, speaker and dialpad buttons to mTelDialerPlusActivity.qDialerActivity. The
 * static strings, bitmap and flags are shared state: they are set outside this class and read when
 * the screen is built. Each onCreate repoints the static view fields to the new instance's views.
 * QTelDialer.showCall is given the current status before the form becomes the content view.
 */
package com.TalraTec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbariaphone.R;

public class CallScreen extends Activity {
    /**
     * Status text passed to QTelDialer.showCall on each create.
     */
    public static String callstatus="";
    public static TextView callstatusForm;
    Button  endCallButton;
    public static String calleestatus="";
    public static TextView calleestatusForm;
    /**
     * Toggled by DialpadClickListener. It is reset to false on each create to match the dialpad
     * starting hidden.
     */
    public static boolean showDialpadInternal  = false;
    /**
     * Set true on each create. Nothing in this class sets it back to false.
     */
    public static boolean callingInterfaceshown = false;
    public static String contactNO="";
    public static String duration="0.0";
    public static String lastduration="";
    public static TextView durationForm;
    public static String status="";
    public static TextView lastdurationForm;
    public static Bitmap conImage = null;
    public static ImageView contactImageView;
    public static EditText contactNumber;
    public static String conName = "";
    public static String conMobileno = "";
    public static TextView callernameForm;
    public static TextView callermobilenumberForm;
    
    /**
     * Package-private so SpeakerClickListener and DialpadClickListener can change the icons and
     * visibility.
     */
    ImageView speakerButton;
    ImageView dialpadButton;
    LinearLayout dialpadContainer;
    LinearLayout scrollContainer;
    /*********************************************Thread Handler******************************************/
    final private Handler iRefreshFromThreadHandler = new Handler();

    /*****************************************And of Thread Handler***************************************/
    
    View callingFormView;
    
    @Override
    public void onBackPressed() {
    	finish();
    	MainActivity.tabHost.setCurrentTab(MainActivity.tabId);
    	return;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Inflated with the application context and no parent. It becomes the content view only at
        // the end, after its views have been looked up and filled.
        callingFormView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.calling_form_new, null);
     
        durationForm = callingFormView.findViewById(R.id.duration);
        callstatusForm = callingFormView.findViewById(R.id.callstatus);
        calleestatusForm = callingFormView.findViewById(R.id.calleestatus);
        contactImageView = callingFormView.findViewById(R.id.contactimage);
        callernameForm = callingFormView.findViewById(R.id.callernameTextview);
        callermobilenumberForm = callingFormView.findViewById(R.id.callermobilenumberTextview);
        
        speakerButton = callingFormView.findViewById(R.id.speker_internal);
        dialpadButton = callingFormView.findViewById(R.id.dialpad_internal);
        
        dialpadContainer = callingFormView.findViewById(R.id.dialpadLayout);
        scrollContainer = callingFormView.findViewById(R.id.scrollViewCalling);
        
        dialpadContainer.setVisibility(View.GONE);
        
        endCallButton = callingFormView.findViewById(R.id.btEndCall);
        
        showDialpadInternal = false;
        callingInterfaceshown = true;
        
        endCallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only acts while a call is in progress. When no dialer activity exists, the
				// screen is just finished.
				if(mTelDialerPlusActivity.callInProgress)
				{
					if(mTelDialerPlusActivity.qDialerActivity != null)
						mTelDialerPlusActivity.qDialerActivity.DropCall();
					else
						finish();
				}
			   
			}
		});
        
        speakerButton.setOnClickListener(new SpeakerClickListener(this));
      
        dialpadButton.setOnClickListener(new DialpadClickListener(this));
        
        
        // With no bitmap, the image view keeps the layout's default.
        if(conImage != null)
        {
        	contactImageView.setImageBitmap(conImage);
        }
        
        // Runs after every static view field above is assigned and before setContentView.
        QTelDialer.showCall(callstatus);

        setContentView(callingFormView);
        
    }
}
