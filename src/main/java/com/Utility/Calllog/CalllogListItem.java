package com.Utility.Calllog;

/** One log entry, its fields as CallLogActivity.AddLog splits a stored line; index is its slot. */
public class CalllogListItem {
    public final String number;
    public final String time;
    public final String duration;
    public final int logType;

    public CalllogListItem(int index, String number, String time, String duration, int logType) {
        this.number = number;
        this.time = time;
        this.duration = duration;
        this.logType = logType;
    }
}
