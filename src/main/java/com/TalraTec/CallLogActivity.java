/*
 * Lists the call log or the dial log on a tab screen, and lets the user switch between them with
 * two header layouts. The static iShowDialLog flag picks the log, and every reload starts a
 * LoadCallLogTask. That task reads 30 slots from the static iActivity, fills
 * GlobalConfiguration.ItemsCallloglist through AddLog, and then binds the list adapter. The
 * Cleanup menu item wipes the stored preference key and the slots for the current log, then
 * reloads. onResume reloads on each return, so the list follows the flag as it stood when the
 * screen was left.
 */
package com.TalraTec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Utility.Calllog.CalllogListItem;
import com.bbariaphone.R;

public class CallLogActivity extends Activity implements
        android.view.View.OnTouchListener {
	MainActivity mainActivity;

	private LinearLayout calledLayout;
    private LinearLayout dialedLayout;
    protected ProgressDialog progressDialog;
    /**
     * Static, so LoadCallLogTask reads the log slots through this field rather than through the
     * activity instance.
     */
    public static mTelDialerPlusActivity iActivity = null ;
    /**
     * true means the dial log is shown, false the call log. It is kept across instances, so the
     * last chosen header survives a reload.
     */
    public static boolean  iShowDialLog=false;
    ListView listView;
    Context context;
    String[] ids;
    
	
	/**
	 * Each line is split on "@"; a dial log entry needs at least two fields and a call log entry
	 * at least three. Empty lines add nothing. target is not read.
	 */
	final void AddLog(String line, String target, int index, int logType)
	{
		// Splitting happens before the empty check. For "a@b@c" in call mode the item gets "a",
		// "b", "c". In dial mode the third field is replaced by an empty string.
		String[] fields = line.split("@");
		if(line.length()>0)
		{	
		    if(CallLogActivity.iShowDialLog){
		        GlobalConfiguration.ItemsCallloglist.add(new CalllogListItem(index, fields[0], fields[1], "", logType));
		    }
		    else {
		        GlobalConfiguration.ItemsCallloglist.add(new CalllogListItem(index, fields[0], fields[1], fields[2], logType));
            }
		}	    
	}
	
	 /**
	  * Reacts to any item, and Cleanup is the only one added. It removes "dial_log" or "call_log"
	  * from the "QTelDialer" preferences and blanks the matching 30 in-memory slots, which is the
	  * same bound LoadCallLogTask reads. It then reloads, so the list shows empty.
	  */
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
    	if(CallLogActivity.iShowDialLog){
           iActivity.getSharedPreferences("QTelDialer", MODE_PRIVATE).edit().remove("dial_log").commit();
    	}else {
    		iActivity.getSharedPreferences("QTelDialer", MODE_PRIVATE).edit().remove("call_log").commit();
    	}
    	for(int i=0;i<30;i++)
        {
    		if(CallLogActivity.iShowDialLog)
    		iActivity.iDialLogStr[i]="";
    		else {
    			iActivity.iCallLogStr[i]="";
			}
        }
    	loadCalllog();
        return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);
		// The menu is rebuilt each time it opens. Clearing first keeps Cleanup from being added
		// twice.
		menu.clear();
		menu.add(1, 2000, Menu.NONE, "Cleanup").setIcon(R.drawable.cleanup );
		return true;
	}
	
	private void init() {
		calledLayout = findViewById(R.id.called);
		dialedLayout = findViewById(R.id.dialed);
		calledLayout.setOnTouchListener(this);
		dialedLayout.setOnTouchListener(this);	
		
		// Casts the parent activity to MainActivity, so this screen must be hosted in
		// MainActivity's tabs.
		mainActivity = (MainActivity)getParent();
		context = this;
    	
    	listView = findViewById(R.id.listViewCalllog);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			}

		});
		
	}
	
	private void loadCalllog()
	{
		// A fresh task is built on every call, since one AsyncTask instance can be executed only
		// once.
		new LoadCallLogTask(CallLogActivity.this).execute();
	}
	
	public void MenuBarReset()
	{
		// Null checks let this run safely before init has found the layouts.
		if(calledLayout !=null)
		    calledLayout.setBackgroundResource(R.drawable.contact_tab_menu_unselected);
		if(dialedLayout !=null)
		    dialedLayout.setBackgroundResource(R.drawable.contact_tab_menu_unselected);
	}

	@Override
	public void onBackPressed() {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setCancelable(true);
		alert.setTitle("Confirmation");
		alert.setIcon(R.drawable.icon);
		alert.setInverseBackgroundForced(true);
		alert.setMessage("Do you want to exit?");
		alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				// Ends the whole process, not just this tab, once finish has been called.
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

	}
	
	
	@Override
	public void onCreate(Bundle icicle)
	{
	    super.onCreate(icicle);
	    setContentView(R.layout.layout_calllog);
		init();
	}

    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Every touch event resets both headers and then highlights the touched one. Only
    	// ACTION_UP changes the flag and reloads. Returning true consumes the gesture, so the
    	// ACTION_UP event reaches this method.
    	switch (v.getId()) 
    	{
		  case R.id.called:
			   MenuBarReset();
			   if(event.getAction() == MotionEvent.ACTION_UP)
			   {
				   calledLayout.setBackgroundResource(R.drawable.contact_tab_menu_selected);
				   CallLogActivity.iShowDialLog=false;
				   loadCalllog();
			   }
			   else
				   calledLayout.setBackgroundResource(R.drawable.contact_tab_menu_selected);	
		   break;
	   
		 case R.id.dialed:
			   MenuBarReset();
			   if(event.getAction() == MotionEvent.ACTION_UP)
			   {
				   dialedLayout.setBackgroundResource(R.drawable.contact_tab_menu_selected2);
				   CallLogActivity.iShowDialLog=true;
				   loadCalllog();
			   }
			   else
				   dialedLayout.setBackgroundResource(R.drawable.contact_tab_menu_selected2);
		   break;
    	}
    	return true;
    }
    

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads on each resume, including the first one after onCreate, using the current value
		// of iShowDialLog.
		loadCalllog();
	}

}
