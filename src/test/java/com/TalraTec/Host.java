package com.TalraTec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

/** Does the host's part under Robolectric: starts activities as the launcher and the TabHost would. */
class Host {
    static MainActivity main;

    static MainActivity start() {
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ShadowTabSpec spec(int index) {
        MainActivity.tabHost.setCurrentTab(index);
        return Shadow.extract(shadowOf(MainActivity.tabHost).getCurrentTabSpec());
    }

    /** Makes the tab current and starts its activity as a child of MainActivity. */
    static <T extends Activity> T tab(int index) throws Exception {
        return launch(spec(index).getContentAsIntent());
    }

    /** Starts the activity that was last asked for. */
    static <T extends Activity> T started() throws Exception {
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        shadowOf(controller.get()).setParent(main);
        return controller.setup().get();
    }

    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Runs the UI thread until the condition holds, as replies come in from other threads. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
