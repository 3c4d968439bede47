/*
 * Renders call-log rows from the shared list model rather than from the strings passed to the
 * adapter, which only set the row count. Each row shows number and time, plus the duration in
 * seconds when the item's logType is 1.
 */
package com.Utility.Calllog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bbariaphone.R;

/** One row a model item: its number, its time and, for the call log (logType 1), its duration. */
public class CalllogListAdapter extends ArrayAdapter<String> {
    private final int layout;

    public CalllogListAdapter(Context context, int layout, String[] ids) {
        super(context, layout, ids);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates the layout only otherwise.
        if (row == null)
            row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        // position indexes the model's Items, so the model must hold at least as many items as the
        // adapter's array.
        CalllogListItem item = CalllogListModel.getInstance().Items.get(position);
        ((TextView) row.findViewById(R.id.number)).setText(item.number);
        ((TextView) row.findViewById(R.id.time)).setText(item.time);
        ((TextView) row.findViewById(R.id.duration)).setText(item.logType == 1 ? item.duration + " s" : "");
        return row;
    }
}
