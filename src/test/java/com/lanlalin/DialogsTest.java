/*
 * Robolectric tests of what the main screen starts or shows: the news screen, the options menu and
 * About screen, the rate prompt rule and the auto update dialog. Each main() call runs a full
 * activity start, so it reads the current preferences and also counts toward the rate rule.
 * started() consumes the next started activity. The static alarm helper finds a scheduled alarm by
 * its receiver class and is shared with BackgroundTest.
 */
package com.lanlalin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlalin.activity.MainActivity;
import com.lanlalin.activity.dialog.AboutActivity;
import com.lanlalin.activity.dialog.NewsActivity;
import com.lanlalin.activity.dialog.RateActivity;
import com.lanlalin.core.receiver.UpdateWallpapersReceiver;
import com.lanlalin.core.service.UpdateWallpapersService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.WebHosts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences((String) null, 0);

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean buyProShown(MainActivity main) {
        // A fresh RoboMenu lets the test read the Buy PRO visibility without an action bar.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_buy_pro).isVisible();
    }

    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, which the tests use to assert that no screen
        // opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    static ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Matches the component class saved in each alarm's PendingIntent and returns the
            // first match, or null.
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return a;
            }
        }
        return null;
    }

    // the main screen opens the news only when new_message is set; it shows the news file
    @Test
    public void news() throws Exception {
        WebHosts.start();
        main();
        // A fresh store starts with count 0, so this start neither asks for a rating nor opens the
        // news.
        assertNull(started());
        prefs.edit().putBoolean("new_message", true).commit();
        main();
        Intent news = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        WebView web = Screens.open(news).findViewById(R.id.news_wv);
        // Loading is asynchronous, so the test waits until the WebView receives content.
        assertTrue(Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertEquals("<html><body>News<br>New wallpapers in landscapes, buildings and castles.<br>"
                + "Thank you for using the app!<br></body></html>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    // Buy PRO is offered to non-PRO users only; About shows the version, the text and the links
    @Test
    public void menuAndAbout() throws Exception {
        prefs.edit().putBoolean("pro", true).commit();
        assertFalse(buyProShown(main()));
        prefs.edit().putBoolean("pro", false).commit();
        MainActivity main = main();
        assertTrue(buyProShown(main));
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity screen = Screens.open(about);
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.version_number)).getText().toString());
        assertEquals("Wallpapers\nPhoto wallpapers sorted by category, with camera details.",
                ((TextView) screen.findViewById(R.id.about_text_tv)).getText().toString());
        for (int id : new int[] {R.id.about_site, R.id.about_rate}) {
            // Both link views need a LinkMovementMethod so their links respond to taps.
            assertTrue(((TextView) screen.findViewById(id)).getMovementMethod() instanceof LinkMovementMethod);
        }
    }

    // rate rule: count 3 counts up, 4 reaches 5 and asks, -1 never; later keeps 1, never and rate stop it
    @Test
    public void rateRule() throws Exception {
        prefs.edit().putInt("count", 3).commit();
        // Count 3 becomes 4, below the threshold of 5, so it is stored and no rate screen opens.
        main();
        assertNull(started());
        assertEquals(4, prefs.getInt("count", 0));
        // Count 4 becomes 5, which opens the rate screen; the stored count stays 4.
        main();
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        prefs.edit().putInt("count", -1).commit();
        // A count of -1 returns early, so the count is left untouched.
        main();
        assertNull(started());
        assertEquals(-1, prefs.getInt("count", 0));
        int[] buttons = {R.id.rate_later, R.id.rate_never, R.id.rate_ok};
        for (int i = 0; i < 3; i++) {
            // The same rate intent is reopened for each button, and opening it sets the count to
            // 1.
            Activity dialog = Screens.open(rate);
            assertEquals(1, prefs.getInt("count", 0));
            dialog.findViewById(buttons[i]).performClick();
            // Later keeps the count at 1; never and rate set it to -1 so the prompt stops.
            assertEquals(i == 0 ? 1 : -1, prefs.getInt("count", 0));
            assertTrue(dialog.isFinishing());
        }
        // Only the rate button opens a screen, the store link taken from resources.
        assertEquals(app.getString(R.string.google_play_link), shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(started());
    }

    // the auto-update section stores the chosen interval and schedules the update, or cancels it
    @Test
    public void autoUpdateSetting() throws Exception {
        ListView sections = main().findViewById(R.id.sections_lv);
        // Position 21 opens the auto update dialog instead of filling the grid.
        sections.performItemClick(null, 21, 21);
        // Row 4 stores interval index 3, which the receiver turns into a fourteen-day repeat.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertTrue(prefs.getBoolean("WALLPAPERS_UPDATE_SERVICE_STATE", false));
        assertEquals(3, prefs.getInt("WALLPAPERS_UPDATE_SERVICE_INTERVAL", 0));
        ShadowAlarmManager.ScheduledAlarm update = alarm(UpdateWallpapersReceiver.class);
        assertEquals(14 * AlarmManager.INTERVAL_DAY, update.getIntervalMs());
        // Firing the alarm is expected to start the update service.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(update);
        Screens.waitFor(() -> true);
        assertEquals(UpdateWallpapersService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        sections.performItemClick(null, 21, 21);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reopening checks row 4, the stored index 3 plus 1.
        assertEquals(4, dialog.getListView().getCheckedItemPosition());
        // Row 0 turns auto update off and removes the alarm.
        shadowOf(dialog).clickOnItem(0);
        assertFalse(prefs.getBoolean("WALLPAPERS_UPDATE_SERVICE_STATE", true));
        assertNull(alarm(UpdateWallpapersReceiver.class));
    }
}
