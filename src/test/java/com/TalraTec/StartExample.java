/*
 * Starts the app as the launcher would and prints each tab's title and whether it has an icon, the
 * current tab index, and the text and hint of every text view on that tab's screen. It only prints
 * and asserts nothing.
 */
package com.TalraTec;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.bbariaphone.R;

/** Starts the app as the launcher would and prints what the screen shows; not in the test run. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Host.start();
        // Read before the loop, because spec makes each tab current in turn.
        int current = MainActivity.tabHost.getCurrentTab();
        for (int i = 0; i < 5; i++) {
            View indicator = Host.spec(i).getIndicatorAsView();
            System.out.println("tab " + i + ": " + ((TextView) indicator.findViewById(R.id.title)).getText()
                    + (((ImageView) indicator.findViewById(R.id.icon)).getDrawable() != null ? ", with its icon" : ""));
        }
        System.out.println("current tab: " + current);
        // Launches the tab that was current at start and walks its content view.
        print(Host.tab(current).findViewById(android.R.id.content));
    }

    /**
     * Depth-first: a TextView prints its text, EditText included, and a ViewGroup recurses into
     * each child in order.
     */
    private static void print(View view) {
        if (view instanceof TextView)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (((TextView) view).getHint() != null ? " [" + ((TextView) view).getHint() + "]" : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
