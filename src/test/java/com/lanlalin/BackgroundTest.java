/*
 * Robolectric tests of the work that runs without a screen: the weekly reminder alarm and its
 * notification, alarm rescheduling after boot, push broadcasts that post notifications, and the
 * auto update service that rotates favourites as the wallpaper. The helpers send broadcasts, wait
 * for a notification and read scheduled alarms through DialogsTest.alarm. Tests that fetch images
 * call WebHosts.start() before the app fetches anything.
 */
package com.lanlalin;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;

import com.lanlalin.activity.LoadConfigurationActivity;
import com.lanlalin.activity.MainActivity;
import com.lanlalin.core.receiver.NotificationReceiver;
import com.lanlalin.core.receiver.UpdateWallpapersReceiver;
import com.lanlalin.core.service.UpdateWallpapersService;
import com.lanlalin.database.ImageStore;
import com.lanlalin.model.PurchaseState;
import com.lanlalin.model.WallpaperInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.WebHosts;

import static com.lanlalin.DialogsTest.alarm;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * URL prefix of every image the tests name; paths such as land/1/ are appended to it.
     */
    private static final String IMAGES = "https://lh6.googleusercontent.com/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Settings written here are expected to reach the app's code, as the first_run and auto update
     * keys show.
     */
    private final SharedPreferences prefs = app.getSharedPreferences((String) null, 0);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    private Notification posted() throws Exception {
        // Polls through Screens.waitFor because the notification may be posted after the broadcast
        // or alarm returns, then takes the first one.
        assertTrue(Screens.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        return shadowOf(notifications).getNotification(0);
    }

    private void push(String data) {
        // Cancelling first lets posted() see only the notification this push creates.
        notifications.cancelAll();
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data));
    }

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper runs the boot receiver before the caller checks alarms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the main screen schedules the reminder a week ahead; it posts a notification opening the launcher
    @Test
    public void weeklyReminder() throws Exception {
        // Taken before setup so the trigger delta covers the screen's start; the assert allows one
        // minute of drift.
        long now = System.currentTimeMillis();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm reminder = alarm(NotificationReceiver.class);
        assertEquals(7 * AlarmManager.INTERVAL_DAY, reminder.getTriggerAtMs() - now, 60000);
        assertEquals(7 * AlarmManager.INTERVAL_DAY, reminder.getIntervalMs());
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(reminder);
        Notification shown = posted();
        assertEquals(app.getString(R.string.notification_text), shown.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content intent stands for the user's tap.
        shown.contentIntent.send();
        assertEquals(LoadConfigurationActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // after boot the reminder is scheduled again, the update only while auto update is on
    @Test
    public void afterBoot() {
        boot();
        assertNotNull(alarm(NotificationReceiver.class));
        // Auto update is off by default, so boot schedules no update alarm.
        assertNull(alarm(UpdateWallpapersReceiver.class));
        prefs.edit().putBoolean("WALLPAPERS_UPDATE_SERVICE_STATE", true)
                .putInt("WALLPAPERS_UPDATE_SERVICE_INTERVAL", 1).commit();
        boot();
        // Stored interval index 1 corresponds to a three-day repeat.
        assertEquals(3 * AlarmManager.INTERVAL_DAY, alarm(UpdateWallpapersReceiver.class).getIntervalMs());
    }

    // a push with an image posts it as big picture; the tap opens section 4 through the launcher
    @Test
    public void pushWithImage() throws Exception {
        WebHosts.start();
        push("{\"url\": \"" + IMAGES + "land/1/s400\"}");
        Notification shown = posted();
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        shown.contentIntent.send();
        Intent launcher = shadowOf(app).getNextStartedActivity();
        // The notification passes section index 3 to the launcher as start_category.
        assertEquals(3, launcher.getIntExtra("start_category", 0));
        Path list = WebHosts.root().toPath().resolve("dropbox/4815162342/wallpapers.txt");
        // Inserting a separator and land/3 after castle/2 in the served list puts land/3 alone in
        // the section the launcher will open.
        Files.writeString(list, Files.readString(list).replace("castle/2/\n", "castle/2/\n=========\nland/3/\n"));
        // Without this, the launcher would show the tutorial instead of loading the list.
        prefs.edit().putBoolean("first_run", false).commit();
        Screens.open(launcher);
        // The launcher's loader opens the main screen, which reads start_category and shows
        // section 3.
        GridView grid = Screens.open(Screens.nextStarted()).findViewById(R.id.wallpapers_gv);
        assertEquals(1, grid.getCount());
        assertEquals(IMAGES + "land/3/", ((PurchaseState) grid.getItemAtPosition(0)).getSku());
    }

    // a bad payload or an unreachable image still posts the notification, without the picture
    @Test
    public void pushWithoutPicture() throws Exception {
        WebHosts.start();
        // An invalid JSON payload and a URL for an image that is not served; both must fall back
        // to the plain new-photo text.
        for (String data : new String[] {"not json", "{\"url\": \"" + IMAGES + "land/9/s400\"}"}) {
            push(data);
            Notification shown = posted();
            assertEquals(app.getString(R.string.notification_new_photo), shown.extras.getString(Notification.EXTRA_TEXT));
            assertNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        }
    }

    // each run sets the next favourite (s1600) as wallpaper and wraps to the first: A, B, A, B
    @Test
    public void autoUpdateRotation() throws Exception {
        WebHosts.start();
        ImageStore store = new ImageStore(app);
        List<WallpaperInfo> favourites = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            WallpaperInfo info = new WallpaperInfo();
            info.setUrl(IMAGES + "land/" + i + "/");
            info.setCategory("landscapes");
            info.setCatIndex(i);
            info.setDate("01012020");
            favourites.add(info);
        }
        store.saveAll(favourites);
        store.setIntColumn(IMAGES + "land/1/", "favourite", 1);
        store.setIntColumn(IMAGES + "land/2/", "favourite", 1);
        // One created service receives four start commands, so WUS_COUNT carries over from run to
        // run.
        ServiceController<UpdateWallpapersService> service = Robolectric.buildService(UpdateWallpapersService.class).create();
        for (int run = 0; run < 4; run++) {
            // The two favourites differ in orientation, so the expected shape alternates with each
            // run.
            boolean portrait = run % 2 == 0;
            service.startCommand(0, run);
            assertTrue(Screens.waitFor(() -> {
                Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
                // Waits for a bitmap of the expected orientation whose long side is 1600.
                return set != null && (set.getHeight() > set.getWidth()) == portrait
                        && Math.max(set.getWidth(), set.getHeight()) == 1600;
            }));
            // The stored counter goes 1, 2, 1, 2 across the runs.
            assertEquals(run % 2 + 1, prefs.getInt("WUS_COUNT", 0));
        }
    }

    // without network the service does nothing; with it and no favourites it shows the empty message
    @Test
    public void autoUpdateWithoutNetworkOrFavourites() {
        ServiceController<UpdateWallpapersService> service = Robolectric.buildService(UpdateWallpapersService.class).create();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored for the second start.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        service.startCommand(0, 1);
        // With no network there is no work and no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        service.startCommand(0, 2);
        assertEquals(app.getString(R.string.auto_update_empty_favorites), ShadowToast.getTextOfLatestToast());
    }
}
