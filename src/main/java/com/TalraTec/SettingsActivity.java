/*
 * Edits the user and switch address that the engine reads from the QTelDialer preferences in
 * LoadConfig. The fields open with the stored values. Save marks each empty field "Required" and
 * writes the pair only when both are filled, so a half-filled form never replaces the stored
 * values.
 */
package com.TalraTec;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bbariaphone.R;

/** The sett tab: the account user and the switch as host:port, that the engine reads. */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        final SharedPreferences settings = getSharedPreferences("QTelDialer", MODE_PRIVATE);
        final EditText user = findViewById(R.id.user);
        final EditText address = findViewById(R.id.switch_address);
        user.setText(settings.getString("user", ""));
        address.setText(settings.getString("switch", ""));

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean complete = true;
                // Checks every field instead of stopping at the first, so both errors can show at
                // once.
                for (EditText field : new EditText[] {user, address}) {
                    if (field.length() == 0) {
                        field.setError("Required");
                        complete = false;
                    }
                }
                if (complete) {
                    // commit writes synchronously, so a read made right after sees the new values.
                    settings.edit().putString("user", user.getText().toString())
                            .putString("switch", address.getText().toString()).commit();
                    Toast.makeText(SettingsActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
