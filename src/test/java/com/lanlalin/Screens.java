/*
 * open, waitFor and nextStarted work together: open runs the full setup of whatever activity an
 * intent resolves to, waitFor alternates main-looper idling with real sleeps so work on other
 * threads can post back, and nextStarted waits the same way for the application's next started
 * intent. describe walks a view tree depth-first and prints visible texts and adapter items.
 */
package com.lanlalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanlalin.model.PurchaseState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as Android would: opens the activity an intent resolves to, waits for background
 * work and the activities it starts, and describes what a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Resolving through the package manager lets implicit action intents, such as the
     * preview_activity action, reach their activity class.
     */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        // setup runs create, start, postCreate, resume and visible in that order; the intent is
        // attached, so its extras reach getIntent().
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Runs up to 400 rounds with 25 ms sleeps, about 10 s of wall time, then returns false; the
     * looper is idled before each check, so even a condition that is already true costs one idle.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it took; getNextStartedActivity
        // removes it from the queue, so each intent is returned once, and null comes back after a
        // timeout.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Views that are not visible are skipped along with their children, and a TextView with text
     * ends the walk at that node; an AdapterView without an adapter falls through to the ViewGroup
     * branch, so its children are walked.
     */
    private static void describe(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // PurchaseState items print their sku and all other items print through toString.
                text.append("  - ").append(item instanceof PurchaseState ? ((PurchaseState) item).getSku() : item).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
