package com.TalraTec;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bbariaphone.R;

/**
 * The dialpad tab: the registration state, a number field and a call button. It is the engine
 * that the other screens reach through qDialerActivity, and whose log slots the call log reads.
 */
public class mTelDialerPlusActivity extends QTelDialer {
    public static boolean callInProgress = false;
    public static QTelDialer qDialerActivity;
    // Cleared by SplashActivity, so the splash shows once a process.
    public static boolean firstLoadOnStartUp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialpad);
        registrationForm = findViewById(R.id.regstatus);
        final EditText number = findViewById(R.id.number);
        findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number.length() > 0) {
                    CallScreen.conName = "";
                    Call(number.getText().toString());
                }
            }
        });

        qDialerActivity = this;
        aContext = this;
        CallLogActivity.iActivity = this;
        RegisterHandle();
        LoadConfig();
        BulkAdd();
        if (checkQtel()) {
            Init();
            RegisterQTel();
        }
    }
}
