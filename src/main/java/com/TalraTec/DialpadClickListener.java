/*
 * Toggles the in-call dialpad on CallScreen, using CallScreen's static showDialpadInternal flag to
 * remember whether it is open. Both icons are reset to normal first, so after a dialpad tap the
 * speaker icon shows normal whatever the speaker state is.
 */
package com.TalraTec;

import android.view.View;

import com.bbariaphone.R;

class DialpadClickListener implements View.OnClickListener {

    private final CallScreen callScreen;

    DialpadClickListener(CallScreen callScreen) {
        this.callScreen = callScreen;
    }

    @Override
    public void onClick(View v) {
        callScreen.speakerButton.setImageResource(R.drawable.ic_call_speaker_normal);
        callScreen.dialpadButton.setImageResource(R.drawable.ic_tab_dialpad_normal);
        if (!CallScreen.showDialpadInternal) {
            callScreen.dialpadButton.setImageResource(R.drawable.ic_tab_dialpad_checked);
            callScreen.dialpadContainer.setVisibility(View.VISIBLE);

            CallScreen.showDialpadInternal = true;

            // Posted, so the scroll runs after the layout pass that makes the dialpad visible.
            // Otherwise getBottom would still reflect the layout without it.
            callScreen.scrollContainer.post(new Runnable() {
                @Override
                public void run() {
                    callScreen.scrollContainer.scrollTo(0, callScreen.scrollContainer.getBottom());
                }
            });
        } else {
            callScreen.dialpadContainer.setVisibility(View.GONE);
            CallScreen.showDialpadInternal = false;
        }
    }
}
