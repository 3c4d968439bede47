/*
 * Touch handler for the More screen's exit button. It shows a yes/no dialog, and on yes it
 * unregisters through mTelDialerPlusActivity.qDialerActivity, finishes the activity and ends the
 * process.
 */
package com.TalraTec;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.bbariaphone.R;

class ExitTouchListener implements View.OnTouchListener {

    private final MoreActivity moreActivity;

    ExitTouchListener(MoreActivity moreActivity) {
        this.moreActivity = moreActivity;
    }

    /**
     * The dialog is built on any touch action, not just a release. Returning false leaves the
     * event unconsumed by this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AlertDialog.Builder alert = new AlertDialog.Builder(moreActivity);
        alert.setCancelable(true);
        alert.setTitle("Confirmation");
        alert.setIcon(R.drawable.icon);
        alert.setInverseBackgroundForced(true);
        alert.setMessage("Do you want to exit?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Dereferences qDialerActivity without a null check, so it must be set before exit
                // is confirmed.
                mTelDialerPlusActivity.qDialerActivity.UnregisterQTel();

                moreActivity.finish();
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

        return false;
    }
}
