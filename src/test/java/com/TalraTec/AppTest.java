/*
 * Drives the whole app under Robolectric against a local SipSwitch, covering tabs, splash, About,
 * dialling, the call screen, registration, settings, the call log and contacts. Before each test
 * the switch opens on a free port, the preferences point user alice at it, the splash is turned
 * off and all required permissions are granted. After each test the switch's socket is closed.
 * Host starts activities as the TabHost would, and until pumps the main looper while replies
 * arrive on the engine's threads.
 */
package com.TalraTec;

import static com.TalraTec.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.bbariaphone.R;

import stubs.ContactsStub;
import stubs.SipSwitch;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The Robolectric application, whose preferences are the ones the activities read.
     */
    Application app = RuntimeEnvironment.getApplication();
    SipSwitch operator;
    String address;

    @Before
    public void pointSettingsAtTheSwitch() throws Exception {
        // Port 0 asks for any free port; the chosen one is read back on the next line.
        operator = new SipSwitch(0);
        address = "127.0.0.1:" + operator.socket.getLocalPort();
        // Committed before any activity starts, because the dialpad reads these values in
        // onCreate.
        app.getSharedPreferences("QTelDialer", Context.MODE_PRIVATE).edit().putString("user", "alice").putString("switch", address).commit();
        // Cleared so start does not also open the splash, which would otherwise be the next
        // started activity that started() picks up.
        mTelDialerPlusActivity.firstLoadOnStartUp = false;
        // Grants every permission MainActivity asks for, so the contact list can run its query.
        shadowOf(app).grantPermissions(new MainActivity().requiredPermissions);
    }

    @After
    public void stopSwitch() {
        operator.socket.close();
    }

    /**
     * Starts the app, launches the dialpad tab and waits for the 200 reply to REGISTER to set the
     * label, so later calls find the socket open.
     */
    mTelDialerPlusActivity dialpad() throws Exception {
        start();
        mTelDialerPlusActivity dialpad = tab(2);
        until(() -> text(dialpad, R.id.regstatus).equals("registered"));
        return dialpad;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicking call asks for CallScreen through startActivity; started() then launches it as a
     * child of the main activity.
     */
    static CallScreen dial(mTelDialerPlusActivity dialpad, String number) throws Exception {
        ((EditText) dialpad.findViewById(R.id.number)).setText(number);
        dialpad.findViewById(R.id.call).performClick();
        return started();
    }

    static void awaitState(CallScreen call, String state) throws InterruptedException {
        // The state arrives asynchronously, from replies read on the engine's receive thread.
        until(() -> text(call, R.id.callstatus).equals(state));
    }

    static int drawn(View view) {
        // Reads which resource id the view's image, or else its background, was created from.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheFiveTabsWithTheDialpadCurrent() {
        start();
        // Index 2 is the dialpad.
        assertEquals(2, MainActivity.tabHost.getCurrentTab());
        String[] titles = {"calllog", "sett", "dialpad", "contact", "more"};
        for (int i = 0; i < 5; i++)
            assertEquals(titles[i], ((TextView) spec(i).getIndicatorAsView().findViewById(R.id.title)).getText());
    }

    @Test
    public void splashShowsOnTheFirstStartOnly() throws Exception {
        // Set again so that this start shows the splash.
        mTelDialerPlusActivity.firstLoadOnStartUp = true;
        start();
        SplashActivity splash = started();
        // Advances the main looper past the two-second delay, so the posted finish runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        start();
        // The second start finds the flag cleared and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheVersionAndBackReturnsToTheDialpad() throws Exception {
        start();
        touch(tab(4).findViewById(R.id.about_button));
        About about = started();
        assertEquals("1.0", text(about, R.id.versioncode));
        about.onBackPressed();
        assertTrue(about.isFinishing());
        // Back from About leaves the dialpad as the current tab.
        assertEquals(2, MainActivity.tabHost.getCurrentTab());
    }

    @Test
    public void dialConnectsAndEndCallLogsTheCall() throws Exception {
        mTelDialerPlusActivity dialpad = dialpad();
        // Clicking call with an empty number field starts nothing.
        dialpad.findViewById(R.id.call).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        CallScreen call = dial(dialpad, "5551234");
        awaitState(call, "connected");
        assertEquals("5551234", text(call, R.id.callermobilenumberTextview));
        call.findViewById(R.id.btEndCall).performClick();
        // After end call the state reads ended at once, without waiting for any reply.
        assertEquals("ended", text(call, R.id.callstatus));
        assertTrue(dialpad.iDialLogStr[0].startsWith("5551234@"));
        // Call-log entries take the form number@time@seconds.
        assertTrue(dialpad.iCallLogStr[0].matches("5551234@.*@\\d+"));
    }

    @Test
    public void callScreenButtonsToggleAndBackReturnsToTheDialpad() throws Exception {
        CallScreen call = dial(dialpad(), "5551234");
        AudioManager audio = app.getSystemService(AudioManager.class);
        View speaker = call.findViewById(R.id.speker_internal);
        speaker.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        // The speaker button's image follows the speakerphone state.
        assertEquals(R.drawable.ic_call_speaker_checked, drawn(speaker));
        speaker.performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_call_speaker_normal, drawn(speaker));

        View pad = call.findViewById(R.id.dialpadLayout);
        call.findViewById(R.id.dialpad_internal).performClick();
        assertEquals(View.VISIBLE, pad.getVisibility());
        call.findViewById(R.id.dialpad_internal).performClick();
        assertEquals(View.GONE, pad.getVisibility());

        // Another tab is made current first, so the check below shows that back from the call
        // screen switches to the dialpad.
        MainActivity.tabHost.setCurrentTab(0);
        call.onBackPressed();
        assertTrue(call.isFinishing());
        assertEquals(2, MainActivity.tabHost.getCurrentTab());
    }

    @Test
    public void reconnectRegistersAgain() throws Exception {
        dialpad();
        // Cleared so the later check sees a fresh REGISTER sent by reconnect.
        operator.bindings.clear();
        touch(tab(4).findViewById(R.id.reconnect_button));
        assertEquals(2, MainActivity.tabHost.getCurrentTab());
        until(() -> operator.bindings.containsKey("alice"));
    }

    @Test
    public void withAnEmptyUserNothingRegisters() throws Exception {
        // Only the user is blanked, so checkQtel fails and no socket is opened and no REGISTER is
        // sent.
        app.getSharedPreferences("QTelDialer", Context.MODE_PRIVATE).edit().putString("user", "").commit();
        start();
        mTelDialerPlusActivity dialpad = tab(2);
        touch(tab(4).findViewById(R.id.reconnect_button));
        assertEquals(2, MainActivity.tabHost.getCurrentTab());
        // No reply is expected, so the test waits a fixed time instead of using until, then drains
        // the looper.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("not registered", text(dialpad, R.id.regstatus));
        assertTrue(operator.bindings.isEmpty());
    }

    @Test
    public void exitAsksAndUnregisters() throws Exception {
        dialpad();
        MoreActivity more = tab(4);
        more.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative answer keeps the activity open.
        assertFalse(more.isFinishing());
        touch(more.findViewById(R.id.exit_button));
        // Touching exit raises a new dialog.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // What "Yes" runs before System.exit.
        mTelDialerPlusActivity.qDialerActivity.UnregisterQTel();
        // The Expires 0 REGISTER is expected to empty the switch's bindings.
        until(() -> operator.bindings.isEmpty());
    }

    @Test
    public void aCallRefusedByTheSwitchShowsItsReply() throws Exception {
        mTelDialerPlusActivity dialpad = dialpad();
        // With alice's binding removed, the test expects the switch to refuse the INVITE with 403
        // Forbidden.
        operator.bindings.clear();
        CallScreen call = dial(dialpad, "5551234");
        awaitState(call, "403 Forbidden");
        call.findViewById(R.id.btEndCall).performClick();
        // The refusal text, not "ended", is expected to stay on screen after the end-call button.
        assertEquals("403 Forbidden", text(call, R.id.callstatus));
    }

    @Test
    public void callLogListsSwitchesAndCleansUp() throws Exception {
        mTelDialerPlusActivity dialpad = dialpad();
        for (String number : new String[] {"5551234", "5559876"}) {
            CallScreen call = dial(dialpad, number);
            awaitState(call, "connected");
            call.findViewById(R.id.btEndCall).performClick();
        }
        CallLogActivity log = tab(0);
        ListView list = log.findViewById(R.id.listViewCalllog);
        // The list fills asynchronously, so until waits for two rows.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 holds the older call, since the newest log entry comes first.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("5551234", ((TextView) row.findViewById(R.id.number)).getText());
        // The time column shows the middle field of the stored entry.
        assertEquals(dialpad.iCallLogStr[1].split("@")[1], ((TextView) row.findViewById(R.id.time)).getText());
        // The call ended within a second, and durations are whole seconds.
        assertEquals("0 s", ((TextView) row.findViewById(R.id.duration)).getText());

        View dialed = log.findViewById(R.id.dialed);
        touch(dialed);
        // The dialed tab switches to its selected background.
        assertEquals(R.drawable.contact_tab_menu_selected2, drawn(dialed));
        // Dial-log rows show no duration.
        until(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.duration)).getText().length() == 0);
        assertEquals(2, list.getAdapter().getCount());

        // After this menu item the list is expected to empty, and the dial log's first slot to be
        // blank.
        shadowOf(log).clickMenuItem(2000);
        until(() -> list.getAdapter().getCount() == 0);
        touch(log.findViewById(R.id.called));
        until(() -> list.getAdapter().getCount() == 2);
        // Relaunching the dialpad reloads both logs from preferences through BulkAdd: the dial log
        // is now empty, while the call log still has the newer call first.
        mTelDialerPlusActivity again = tab(2);
        assertEquals("", again.iDialLogStr[0]);
        assertTrue(again.iCallLogStr[0].startsWith("5559876@"));

        log.onBackPressed();
        // Declining the exit question keeps the log open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(log.isFinishing());
    }

    @Test
    public void settingsSavedAreWhatReconnectRegistersWith() throws Exception {
        dialpad();
        SettingsActivity sett = tab(1);
        EditText user = sett.findViewById(R.id.user), switchAddress = sett.findViewById(R.id.switch_address);
        user.setText("bob");
        switchAddress.setText("");
        sett.findViewById(R.id.save).performClick();
        // An empty switch field blocks the save, so the stored user is still alice.
        assertEquals("Required", switchAddress.getError());
        assertEquals("alice", app.getSharedPreferences("QTelDialer", Context.MODE_PRIVATE).getString("user", ""));

        switchAddress.setText(address);
        sett.findViewById(R.id.save).performClick();
        touch(tab(4).findViewById(R.id.reconnect_button));
        // Reconnect is expected to register with the newly saved user.
        until(() -> operator.bindings.containsKey("bob"));
    }

    @Test
    public void touchingAContactCallsIt() throws Exception {
        // Registers ContactsStub under the contacts authority, so the list's query reaches it.
        Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
        for (String[] contact : new String[][] {{"Ann", "5550001"}, {"Ben", "5550002"}}) {
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, contact[0]);
            values.put(Phone.NUMBER, contact[1]);
            app.getContentResolver().insert(Phone.CONTENT_URI, values);
        }
        dialpad();
        ListView list = ((ContactListActivity) tab(3)).getListView();
        // Both inserted rows are listed.
        assertEquals(2, list.getAdapter().getCount());
        // ContactsStub returns rows in insertion order, which here also matches name order, so
        // position 1 is Ben.
        shadowOf(list).performItemClick(1);
        CallScreen call = started();
        awaitState(call, "connected");
        // The touched contact's name and number reach the call screen.
        assertEquals("Ben", text(call, R.id.callernameTextview));
        assertEquals("5550002", text(call, R.id.callermobilenumberTextview));
    }
}
