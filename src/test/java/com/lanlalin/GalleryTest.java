/*
 * Robolectric tests of the wallpaper grid on the main screen: taps that open the preview, flings
 * that add or remove favourites, and the URLs and badges each section shows. Before each test the
 * launcher loads the served wallpaper list into the database, and the next started screen, the
 * main one, is kept as an intent. Helpers click a section, list a grid's URLs, read a row's badges
 * and replay touch gestures on a row view.
 */
package com.lanlalin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lanlalin.activity.LoadConfigurationActivity;
import com.lanlalin.database.DatabaseHelper;
import com.lanlalin.database.ImageStore;
import com.lanlalin.model.PurchaseState;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebHosts;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Stripped by urls() so expectations read as land/1/ and the like.
     */
    private static final String U = "https://lh6.googleusercontent.com/";
    private final Application app = RuntimeEnvironment.getApplication();
    private ImageStore store;
    private Intent main;

    @Before
    public void load() throws Exception {
        WebHosts.start();
        // Skips the tutorial so the launcher loads the list.
        app.getSharedPreferences((String) null, 0).edit().putBoolean("first_run", false).commit();
        Screens.open(new Intent(app, LoadConfigurationActivity.class));
        main = Screens.nextStarted();
        // Opened after loading, on the same database the screens fill.
        store = new ImageStore(app);
    }

    private GridView section(Activity a, int position) {
        ListView list = a.findViewById(R.id.sections_lv);
        list.performItemClick(null, position, position);
        // showSection replaces the adapter on the same GridView, so the returned view holds the
        // new section.
        return a.findViewById(R.id.wallpapers_gv);
    }

    private String urls(GridView grid) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            s.append(((PurchaseState) grid.getAdapter().getItem(i)).getSku().replace(U, "")).append(' ');
        }
        return s.toString().trim();
    }

    private String badges(GridView grid, int position) throws Exception {
        View row = grid.getAdapter().getView(position, null, grid);
        // An array so the lambda can update the result.
        String[] s = {""};
        Screens.waitFor(() -> {
            // Each poll idles the main looper for a second so the row's badges can settle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            s[0] = "";
            for (int id : new int[] {R.id.favourite_img, R.id.new_img, R.id.bought_img}) {
                // The digits are favourite, new and bought, each 1 when that badge is visible; so
                // 101 means favourite and bought.
                s[0] += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            // Waits until some badge is visible; on timeout the last reading is still returned.
            return !s[0].equals("000");
        });
        return s[0];
    }

    private View touch(GridView grid, int position, float... xs) {
        View row = grid.getAdapter().getView(position, null, grid);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first x is the down event, the last the up event, and any between are moves;
            // each comes 20 ms after the previous one, at y 50.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 50, 0));
        }
        // Two seconds of idle time let delayed handlers on the row run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return row;
    }

    // a tap on a row opens the preview with the url, size and portrait extras.
    @Test
    public void tapOpensPreview() throws Exception {
        GridView grid = section(Screens.open(main), 1);
        // Equal x values make a tap on row 1 of section 1.
        touch(grid, 1, 10, 10);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getString(R.string.preview_activity), preview.getAction());
        assertEquals(U + "build/2/", preview.getStringExtra("img"));
        assertEquals("s400", preview.getStringExtra("size"));
        assertFalse(preview.getBooleanExtra("portrait", true));
    }

    // a right fling marks a favourite; a left fling in Favourites removes it from list and database.
    @Test
    public void swipesFavourite() throws Exception {
        Activity a = Screens.open(main);
        GridView grid = a.findViewById(R.id.wallpapers_gv);
        // A leftward swipe on row 1 outside Favourites leaves land/2 unmarked; the rightward one
        // on row 0 marks land/1.
        touch(grid, 1, 210, 110, 10);
        View row = touch(grid, 0, 10, 110, 210);
        assertEquals(View.VISIBLE, row.findViewById(R.id.favourite_img).getVisibility());
        assertEquals(1, store.getIntColumn(U + "land/1/", "favourite"));
        assertEquals(0, store.getIntColumn(U + "land/2/", "favourite"));
        store.setIntColumn(U + "land/2/", "favourite", 1);
        grid = section(a, 19);
        assertEquals("land/1/ land/2/", urls(grid));
        // In Favourites, a rightward then a leftward swipe on row 0 removes land/1 from the list
        // and the database.
        touch(grid, 0, 10, 110, 210);
        touch(grid, 0, 210, 110, 10);
        assertEquals("land/2/", urls(grid));
        assertEquals(0, store.getIntColumn(U + "land/1/", "favourite"));
    }

    // each section lists its wallpapers and each row shows the badges that apply.
    @Test
    public void sectionsAndBadges() throws Exception {
        store.setIntColumn(U + "land/2/", "favourite", 1);
        store.setIntColumn(U + "land/3/", "favourite", 1);
        store.setIntColumn(U + "land/3/", "medium", 1);
        // Raw SQL changes land/2's date directly in the images table.
        new DatabaseHelper(app).getWritableDatabase().execSQL("UPDATE images SET date='01012000' WHERE category='landscapes' AND cat_index=2");
        Activity a = Screens.open(main);
        GridView grid = a.findViewById(R.id.wallpapers_gv);
        assertEquals("land/1/ land/2/ land/3/", urls(grid));
        assertEquals("010", badges(grid, 0));
        assertEquals("110", badges(grid, 1));
        assertEquals("101", badges(grid, 2));
        assertEquals("castle/1/ castle/2/", urls(section(a, 2)));
        assertEquals("land/1/ land/2/ build/1/ build/2/ castle/1/ castle/2/", urls(section(a, 18)));
        assertEquals("100", badges(section(a, 18), 1));
        assertEquals("land/2/ land/3/", urls(section(a, 19)));
        // In Favourites, land/3 shows only the bought badge; the favourite badge is hidden there.
        assertEquals("001", badges(section(a, 19), 1));
        assertEquals("land/3/", urls(section(a, 20)));
        // In Purchased the bought badge is hidden, leaving the favourite one.
        assertEquals("100", badges(section(a, 20), 0));
    }
}
