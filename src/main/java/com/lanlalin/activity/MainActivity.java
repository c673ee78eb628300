/*
 * Builds the main screen from the image database and the preferences. The section list drives
 * showSection, which either fills the grid with URLs from ImageStore or opens the auto update
 * dialog. onCreate also opens any section a notification left in preferences, schedules the
 * reminder alarm, opens the news screen when a flag is set and counts starts toward the rate
 * prompt. imageStore is opened in onCreate and closed in onDestroy, and every section query goes
 * through it.
 */
package com.lanlalin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.lanlalin.R;
import com.lanlalin.activity.dialog.AboutActivity;
import com.lanlalin.activity.dialog.AvailableInProActivity;
import com.lanlalin.activity.dialog.NewsActivity;
import com.lanlalin.activity.dialog.RateActivity;
import com.lanlalin.core.CategoryCatalog;
import com.lanlalin.core.WallpaperGridAdapter;
import com.lanlalin.core.c.PreferenceStore;
import com.lanlalin.core.receiver.NotificationReceiver;
import com.lanlalin.core.receiver.UpdateWallpapersReceiver;
import com.lanlalin.database.ImageStore;
import com.lanlalin.model.PurchaseState;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the section list and the wallpaper grid of the chosen section. Sections 0 to 17
 * are the catalog's categories, then New, Favourites, Purchased and the auto update setting.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Number of starts that opens the rate screen: a stored count of 4 becomes 5 on the next start
     * and opens it.
     */
    private static final int RATE_AFTER_STARTS = 5;

    private ImageStore imageStore;
    private PreferenceStore prefs;
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        imageStore = new ImageStore(this);
        prefs = new PreferenceStore(this);
        grid = (GridView) findViewById(R.id.wallpapers_gv);
        ListView sections = (ListView) findViewById(R.id.sections_lv);
        // The list's positions go straight to showSection, so the title order must match the
        // switch cases and the catalog keys.
        sections.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new CategoryCatalog().getCategoryTitles(getResources())));
        sections.setOnItemClickListener(this);
        // A section handed on from a notification is opened once.
        showSection(prefs.getInt("start_category", 0));
        // Resetting to 0 makes a later recreation of this screen open the first category rather
        // than the notification's section again.
        prefs.setInt("start_category", 0);

        new NotificationReceiver().scheduleAlarm(this);
        if (prefs.getBoolean("new_message", false)) {
            startActivity(new Intent(this, NewsActivity.class));
        }
        countStart();
    }

    // "count" -1 means never ask; otherwise the rate dialog shows once the starts reach the
    // threshold, and the dialog itself sets the count back.
    private void countStart() {
        int count = prefs.getInt("count", 0);
        if (count == -1) {
            return;
        }
        // The incremented count is stored only below the threshold. Once it reaches 5 the stored
        // value stays 4, and the rate screen opens on every start until that screen changes the
        // count.
        if (++count >= RATE_AFTER_STARTS) {
            startActivity(new Intent(this, RateActivity.class));
        } else {
            prefs.setInt("count", count);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showSection(position);
    }

    private void showSection(int position) {
        List<String> urls;
        boolean favouritesMode = false, hideBought = false, hideDate = false;
        switch (position) {
            case 18:
                urls = imageStore.getRecent();
                hideDate = true;
                break;
            case 19:
                urls = imageStore.getFavourites();
                favouritesMode = true;
                break;
            case 20:
                urls = imageStore.getMediumOrLarge();
                hideBought = true;
                break;
            case 21:
                chooseAutoUpdate();
                return;
            default:
                // Any position other than 18 to 21 is used as an index into the catalog keys.
                urls = imageStore.getByCategory(new CategoryCatalog().getCategoryKeys()[position], false);
        }
        // Each URL becomes a PurchaseState with only its sku set; the adapter and the tests read
        // the URL back through getSku.
        List<PurchaseState> items = new ArrayList<>();
        for (String url : urls) {
            PurchaseState item = new PurchaseState();
            item.setSku(url);
            items.add(item);
        }
        // The position goes to the adapter as a string, and the three flags choose the mode and
        // the hidden badges; for example, the Purchased section hides the bought badge.
        grid.setAdapter(new WallpaperGridAdapter(this, items, "s400", String.valueOf(position), imageStore,
                favouritesMode, hideBought, hideDate));
    }

    // Choice 0 is off; choice i is UpdateWallpapersReceiver.INTERVAL_DAYS[i - 1].
    private void chooseAutoUpdate() {
        // Maps the stored settings to a dialog row: off gives row 0, and on with stored interval 3
        // gives row 4.
        int checked = prefs.getBoolean("WALLPAPERS_UPDATE_SERVICE_STATE", false)
                ? prefs.getInt("WALLPAPERS_UPDATE_SERVICE_INTERVAL", 0) + 1 : 0;
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_section22)
                .setSingleChoiceItems(R.array.auto_update_choices, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateWallpapersReceiver receiver = new UpdateWallpapersReceiver();
                        // Both preferences are written before scheduleUpdates runs, and that call
                        // is handed only the activity.
                        prefs.setBoolean("WALLPAPERS_UPDATE_SERVICE_STATE", which > 0);
                        if (which > 0) {
                            prefs.setInt("WALLPAPERS_UPDATE_SERVICE_INTERVAL", which - 1);
                            receiver.scheduleUpdates(MainActivity.this);
                        } else {
                            receiver.cancelUpdates(MainActivity.this);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Hidden once the pro preference is true.
        menu.findItem(R.id.action_buy_pro).setVisible(!prefs.getBoolean("pro", false));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_tutorial:
                startActivity(new Intent(this, TutorialActivity.class).putExtra("mainActivity", true));
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            case R.id.action_buy_pro:
                startActivity(new Intent(this, AvailableInProActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the store opened in onCreate.
        imageStore.close();
        super.onDestroy();
    }
}
