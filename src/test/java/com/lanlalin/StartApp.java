package com.lanlalin;

import android.app.Activity;
import android.content.Intent;

import com.lanlalin.activity.MainActivity;
import com.lanlalin.activity.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebHosts;

/**
 * The start (see README): runs the app from its launcher with the stand-in hosts, goes through
 * the tutorial and the loading screen to the main screen, and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebHosts.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lanlalin");
        Activity screen = null;
        // Follows each started intent until the main screen. A null intent, when nothing started
        // in time, ends the loop.
        while (intent != null) {
            screen = Screens.open(intent);
            System.out.print(Screens.describe(screen));
            if (screen instanceof MainActivity) {
                return;
            }
            if (screen instanceof TutorialActivity) {
                // Five clicks move through pages 2 to 6, printing each page. The click after the
                // loop is Finish on the last page.
                for (int page = 1; page < 6; page++) {
                    screen.findViewById(R.id.tutorial_btn_next).performClick();
                    System.out.print(Screens.describe(screen));
                }
                screen.findViewById(R.id.tutorial_btn_next).performClick();
            }
            intent = Screens.nextStarted();
        }
        // No main screen came: show what the last screen shows now (the error layout).
        System.out.print(Screens.describe(screen));
    }
}
