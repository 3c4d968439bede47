/*
 * Toggles the loudspeaker through mTelDialerPlusActivity.qDialerActivity for CallScreen.
 */
package com.TalraTec;

import android.view.View;

import com.bbariaphone.R;

class SpeakerClickListener implements View.OnClickListener {

    private final CallScreen callScreen;

    SpeakerClickListener(CallScreen callScreen) {
        this.callScreen = callScreen;
    }

    @Override
    public void onClick(View v) {
        // Both icons are reset first. The speaker icon shows checked only when the speaker is
        // being turned on, and the dialpad icon is left normal even if the dialpad is open.
        callScreen.speakerButton.setImageResource(R.drawable.ic_call_speaker_normal);
        callScreen.dialpadButton.setImageResource(R.drawable.ic_tab_dialpad_normal);
        if(mTelDialerPlusActivity.qDialerActivity.IsLoudSpeaker())
           mTelDialerPlusActivity.qDialerActivity.SetLoudSpeaker(false);
        else
        {
           mTelDialerPlusActivity.qDialerActivity.SetLoudSpeaker(true);
           callScreen.speakerButton.setImageResource(R.drawable.ic_call_speaker_checked);
        }
    }
}
