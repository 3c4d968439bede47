package com.TalraTec;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import com.bbariaphone.R;

/** Starts the app as the launcher would and prints what the screen shows. Not part of the test run. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Host.start();
        int current = MainActivity.tabHost.getCurrentTab();
        for (int i = 0; i < 5; i++) {
            MainActivity.tabHost.setCurrentTab(i);
            View indicator = Shadow.<ShadowTabHost.ShadowTabSpec>extract(shadowOf(MainActivity.tabHost).getCurrentTabSpec()).getIndicatorAsView();
            System.out.println("tab " + i + ": " + ((TextView) indicator.findViewById(R.id.title)).getText()
                    + (indicator.findViewById(R.id.icon) != null ? " [icon]" : ""));
        }
        System.out.println("current tab: " + current);
        print(Host.tab(current).findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText() + " " + ((TextView) view).getHint());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
