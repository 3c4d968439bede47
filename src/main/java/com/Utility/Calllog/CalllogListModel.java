package com.Utility.Calllog;

import com.TalraTec.GlobalConfiguration;

import java.util.ArrayList;

/** The items that the call-log list shows. */
public class CalllogListModel {
    private static final CalllogListModel instance = new CalllogListModel();

    public ArrayList<CalllogListItem> Items = new ArrayList<CalllogListItem>();

    public static CalllogListModel getInstance() {
        return instance;
    }

    /** Takes the items that LoadCallLogTask gathered. */
    @SuppressWarnings("unchecked")
    public void LoadModel() {
        Items = new ArrayList<CalllogListItem>(GlobalConfiguration.ItemsCallloglist);
    }
}
