/*
 * Launches the app through its launcher intent while WebHosts serves files from WebHosts.root(),
 * and checks what loading leaves behind: the images table, each image's category, cat_index and
 * date columns, and the pro and sale flags in prefs. Every launch goes through Screens.open and
 * then Screens.nextStarted, so the test sees the intent that the launch screen starts. The first
 * test edits the served list file between its three launches, so those launches must run in that
 * order. The second test deletes the file to reach the error layout, and the third calls
 * ImageStore.isRecentDate directly.
 */
package com.lanlalin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;

import com.lanlalin.activity.LoadConfigurationActivity;
import com.lanlalin.activity.TutorialActivity;
import com.lanlalin.core.CategoryCatalog;
import com.lanlalin.database.DatabaseHelper;
import com.lanlalin.database.ImageStore;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebHosts;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The flags asserted below are read from the preferences opened with a null name and mode 0,
     * the same call SaveTest uses to set pro.
     */
    private final SharedPreferences prefs = app.getSharedPreferences((String) null, 0);
    /**
     * Path of the served list file, assigned in each test only after WebHosts.start() has run.
     */
    private File list;

    /**
     * Opens whatever the launcher intent resolves to, then returns the next intent that screen
     * starts, or null if none arrives within Screens.waitFor's polling limit.
     */
    private Intent launch() throws Exception {
        Screens.open(app.getPackageManager().getLaunchIntentForPackage("com.lanlalin"));
        return Screens.nextStarted();
    }

    // first run tutorial, then the list lands in images once; accounts and flags set prefs.
    @Test
    public void launchLoadsListOnce() throws Exception {
        WebHosts.start();
        list = new File(WebHosts.root(), "dropbox/4815162342/wallpapers.txt");
        // first_run was never set, so the first launch starts the tutorial rather than the main
        // action.
        assertEquals(TutorialActivity.class.getName(), launch().getComponent().getClassName());
        // The second launch goes on to the main_activity action, and the list has been loaded into
        // the database by the time it returns.
        assertEquals(app.getString(R.string.main_activity), launch().getAction());
        ImageStore store = new ImageStore(app);
        // Seven rows after the first load; the later relaunches compare against this count to show
        // that reloading adds no duplicates.
        assertEquals(7, DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), "images"));
        String castle = "https://lh6.googleusercontent.com/castle/2/";
        // Only the two building urls come back, in the order the list gives them.
        assertEquals("[https://lh6.googleusercontent.com/build/1/, https://lh6.googleusercontent.com/build/2/]",
                store.getByCategory("buildings", false).toString());
        assertEquals("castles", store.getStringColumn(castle, "category"));
        assertEquals(1, store.getIntColumn(castle, "cat_index"));
        // The date column holds today in ddMMyyyy form, the same form isRecentDate parses in
        // recentDateEdge.
        assertEquals(new SimpleDateFormat("ddMMyyyy").format(new Date()), store.getStringColumn(castle, "date"));
        // Both reads default to true, so false proves that the load stored each flag as false
        // rather than leaving it absent.
        assertFalse(prefs.getBoolean("pro", true) || prefs.getBoolean("sale_25_off", true));

        shadowOf(AccountManager.get(app)).addAccount(new Account("pro.user@gmail.com", "com.google"));
        // The pattern matches only the file's final two lines, because $ anchors at the end of the
        // text, and it turns false, false into true, false.
        Files.writeString(list.toPath(), Files.readString(list.toPath()).replaceAll("false\nfalse\n$", "true\nfalse\n"));
        assertEquals(app.getString(R.string.main_activity), launch().getAction());
        // Still seven rows after a reload of the same list.
        assertEquals(7, DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), "images"));
        // Defaults of false here prove that pro and sale_25_off were stored as true by this
        // reload.
        assertTrue(prefs.getBoolean("pro", false) && prefs.getBoolean("sale_25_off", false));
        // The default of true shows that sale_50_off was written as false rather than left unset.
        assertFalse(prefs.getBoolean("sale_50_off", true));

        // sections past the catalog's categories are skipped; a separator just before the end marker ends the list.
        // x/1/ comes first in the fourth section and is stored once, as the same url at the same place later is.
        String extra = "=========\nx/1/\n".repeat(new CategoryCatalog().getCategoryKeys().length) + "=========\n";
        // Places the extra sections directly before the end marker, so the file now reads
        // separator, then end marker, with the flag lines still after it.
        Files.writeString(list.toPath(), Files.readString(list.toPath()).replaceFirst("===end===", extra + "===end==="));
        assertEquals(app.getString(R.string.main_activity), launch().getAction());
        // The seven rows plus the single stored x/1/ row give eight.
        assertEquals(8, DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), "images"));
        // The flag lines after the end marker are still read once the extra sections are present.
        assertTrue(prefs.getBoolean("sale_25_off", false));
    }

    // an unreachable list swaps in the error layout after the delay and opens nothing.
    @Test
    public void unreachableListShowsError() throws Exception {
        WebHosts.start();
        list = new File(WebHosts.root(), "dropbox/4815162342/wallpapers.txt");
        // assertTrue also proves that the file existed before the load tried to fetch it.
        assertTrue(list.delete());
        // first_run is set false before LoadConfigurationActivity is opened directly.
        prefs.edit().putBoolean("first_run", false).commit();
        Activity screen = Screens.open(new Intent(app, LoadConfigurationActivity.class));
        View top = screen.findViewById(R.id.top_layout), bottom = screen.findViewById(R.id.bottom_layout);
        // Each poll advances the main looper clock by 200 ms so delayed posts come due; with
        // waitFor's 400 polls that is up to 80 s of looper time.
        assertTrue(Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return bottom.getVisibility() == View.VISIBLE;
        }));
        // Once the bottom layout shows, the top layout is gone rather than merely hidden.
        assertEquals(View.GONE, top.getVisibility());
        // The failed load starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Rule: isRecentDate keeps dates up to five days back and drops six days back and older, and text that is no date.
    @Test
    public void recentDateEdge() {
        ImageStore store = new ImageStore(app);
        SimpleDateFormat f = new SimpleDateFormat("ddMMyyyy");
        // Milliseconds in one day, 86,400,000; the long suffix keeps the product in long
        // arithmetic.
        long day = 24 * 3600 * 1000L;
        assertTrue(store.isRecentDate(f.format(new Date())));
        assertTrue(store.isRecentDate(f.format(new Date(System.currentTimeMillis() - 5 * day))));
        assertFalse(store.isRecentDate(f.format(new Date(System.currentTimeMillis() - 6 * day))));
        // Both null and the empty string give false rather than an exception.
        assertFalse(store.isRecentDate(null));
        assertFalse(store.isRecentDate(""));
    }
}
