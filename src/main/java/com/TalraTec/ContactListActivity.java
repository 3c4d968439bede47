/*
 * Lists the phone's contacts with their numbers and dials one when it is touched. The list is
 * rebuilt on each resume, and only while contacts permission is held. A touch reads the name and
 * number from the cursor row at that position, keeps the name for the call screen, then passes the
 * number to the engine's Call.
 */
package com.TalraTec;

import android.Manifest;
import android.app.ListActivity;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/** The contact tab: the phone's contacts, name and number; touching one calls it. */
public class ContactListActivity extends ListActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission no adapter is set, so the list stays empty; checking in onResume
        // lets a grant made while paused take effect on return.
        if (MainActivity.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            // Rows are sorted by display name; _ID is in the projection because a cursor adapter
            // needs an _id column.
            Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                    new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
            setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                    new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, new int[] {android.R.id.text1, android.R.id.text2}, 0));
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Columns 1 and 2 follow the projection order, name then number; the name is stored before
        // Call, which opens the call screen that shows it.
        Cursor contact = (Cursor) getListAdapter().getItem(position);
        CallScreen.conName = contact.getString(1);
        mTelDialerPlusActivity.qDialerActivity.Call(contact.getString(2));
    }
}
