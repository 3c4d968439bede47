/*
 * Reloads the call log screen. onPreExecute shows a progress dialog and stores it on the activity.
 * doInBackground rebuilds GlobalConfiguration.ItemsCallloglist from up to 30 slots of the log
 * chosen by CallLogActivity.iShowDialLog. onPostExecute dismisses that dialog, reloads
 * CalllogListModel and binds a new adapter.
 */
package com.TalraTec;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.Utility.Calllog.CalllogListAdapter;
import com.Utility.Calllog.CalllogListModel;
import com.bbariaphone.R;

class LoadCallLogTask extends AsyncTask {

    private final CallLogActivity activity;

    LoadCallLogTask(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Clear List Before Loading
        GlobalConfiguration.ItemsCallloglist.clear();

        // calllog
        for (int i = 0; i < 30; i++) {
            // Reads the slots through the static CallLogActivity.iActivity, not through the
            // activity passed in. Null or empty slots are skipped, and the slot index i is kept as
            // the item's index.
            String pStr = ((CallLogActivity.iShowDialLog) ? CallLogActivity.iActivity.iDialLogStr[i] : CallLogActivity.iActivity.iCallLogStr[i]);
            if (pStr != null && pStr.length() > 0) {
                if (CallLogActivity.iShowDialLog) {
                    // Log type 0 marks dial entries and 1 marks call entries.
                    activity.AddLog(pStr, "dial", i, 0);
                } else {
                    activity.AddLog(pStr, "call", i, 1);
                }
            }
        }

        return "";
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.progressDialog.dismiss();

        CalllogListModel.getInstance().LoadModel();

        // One id per model item, numbered from 1. With 3 items the ids are "1", "2", "3". The
        // adapter gets these strings, not the items themselves.
        activity.ids = new String[CalllogListModel.getInstance().Items.size()];

        for (int i = 0; i < activity.ids.length; i++) {
            activity.ids[i] = Integer.toString(i + 1);
        }

        CalllogListAdapter adapter = new CalllogListAdapter(activity, R.layout.list_item_calllog, activity.ids);

        activity.listView.setAdapter(adapter);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(activity, "",  "Please wait while loading..", true, true);
    }
}
