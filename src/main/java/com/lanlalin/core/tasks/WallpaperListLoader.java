/*
 * Downloads a plain-text catalog, turns it into wallpaper records and updates stored flags, then
 * either hands the records to ImportAndOpenTask or swaps two layouts to show the failure. The file
 * is read in one pass in a fixed order: image paths grouped into category sections, an end marker,
 * account lines up to a second end marker, and three true/false lines. Any IOException makes
 * doInBackground return null, which showResult treats as the failure case.
 */
package com.lanlalin.core.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalin.R;
import com.lanlalin.model.WallpaperInfo;
import com.lanlalin.core.AccountHelper;
import com.lanlalin.core.CategoryCatalog;
import com.lanlalin.core.c.PreferenceStore;
import com.lanlalin.core.c.ViewAnimationSwapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the current wallpaper list,
 * then stores it and opens the MainActivity, or swaps the layouts if loading failed.
 */
public class WallpaperListLoader extends AsyncTask<String, Integer, List<WallpaperInfo>> {

    private Context context;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    private ViewAnimationSwapper transitionHelper;
    private TextView statusText;

    public WallpaperListLoader(Context context, LinearLayout topLayout, LinearLayout bottomLayout, TextView statusText) {
        this.context = context;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.statusText = statusText;

        transitionHelper = new ViewAnimationSwapper(context);
    }

    // opens the storage list file, saves its contents into a wallpaper info list and updates the preferences
    @Override
    protected List<WallpaperInfo> doInBackground(String... params) {
        List<WallpaperInfo> wallpapers = new ArrayList<>();

        String storageUrl = params[0];
        try {
            BufferedReader reader = openReader(storageUrl);
            String currentLine;
            // counter restarts in each section and gives the position within the category, while
            // databaseCounter runs across sections, e.g. two paths in the first section and one in
            // the second get indexes 0, 1, 2 and category indexes 0, 1, 0.
            int counter = 0, databaseCounter = 0;
            int categoryId = 0;
            String[] categoryKeys = new CategoryCatalog().getCategoryKeys();
            while ((currentLine = reader.readLine()) != null) {
                if (currentLine.contains("=========")) { // end of current category wallpaper list -> choose next category section of Catalog and reset the counter
                    categoryId++;
                    counter = 0;
                    // The line after a separator is taken as the first path of the new section,
                    // which is why the null and end-marker check comes after this step.
                    currentLine = reader.readLine();
                }
                if (currentLine == null || currentLine.equals("===end===")) { // end of list
                    break;
                }
                if (categoryId >= categoryKeys.length) { // a section the catalog has no category for
                    continue;
                }

                String category =  categoryKeys[categoryId];
                WallpaperInfo wallpaper = new WallpaperInfo();
                wallpaper.setIndex(databaseCounter++);
                wallpaper.setCatIndex(counter++);
                wallpaper.setCategory(category);
                wallpaper.setUrl("https://lh6.googleusercontent.com/" + currentLine);

                // Every record gets the day of loading, written as two-digit day, two-digit month
                // and four-digit year with no separators.
                Date localDate = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
                String date = dateFormat.format(localDate);
                wallpaper.setDate(date);
                wallpapers.add(wallpaper);
            }

            List<String> localAccountList = new AccountHelper(context).getAccounts();
            // Reading continues from the line after the first end marker.
            List<String> remoteAccountList = new ArrayList<>();
            // the end marker line is added to the list as well
            while ((currentLine = reader.readLine()) != null) {
                remoteAccountList.add(currentLine);
                if (currentLine.equals("===end===")) { // end of list
                    break;
                }
            }

            PreferenceStore prefs = new PreferenceStore(context);
            // A true pro flag is never cleared here; it is only set, when not already true, to
            // whether any account matches.
            if (!prefs.getBoolean("pro", false)) {
                prefs.setBoolean("pro", containsAnyOf(localAccountList, remoteAccountList));
            }

            // Boolean.valueOf yields true only for the text true in any letter case and false for
            // a missing line, so a shortened file stores false for each absent flag.
            prefs.setBoolean("new_message", Boolean.valueOf(reader.readLine()));
            prefs.setBoolean("sale_25_off", Boolean.valueOf(reader.readLine()));
            prefs.setBoolean("sale_50_off", Boolean.valueOf(reader.readLine()));

            reader.close();
        } catch (IOException e) {
            wallpapers = null;
        }
        return wallpapers;
    }

    /**
     * Returns true at the first remote line that, trimmed, equals a trimmed non-null local
     * account; blank remote lines are skipped and the end marker is compared like any other line.
     */
    private boolean containsAnyOf(List<String> localAccountList, List<String> remoteAccountList) {
        for (String remoteLine : remoteAccountList) {
            String remoteAccount = remoteLine.trim();
            if (remoteAccount.isEmpty()) {
                continue;
            }
            for (String localAccount : localAccountList) {
                if (localAccount != null && remoteAccount.equals(localAccount.trim())) {
                    return  true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(List<WallpaperInfo> wallpapers) {
        showResult(wallpapers);
    }

    protected void showResult(List<WallpaperInfo> wallpapers) {
        super.onPostExecute(wallpapers);
        // A non-null list, even an empty one, counts as success.
        if (wallpapers != null) {
            Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            statusText.setText(R.string.create_db);
            statusText.startAnimation(fadeIn);
            // save wallpapers in a new database and open MainActivity
            new ImportAndOpenTask(context).execute(wallpapers);
        } else {
            // After a one-second delay on the UI thread, the two layouts are swapped with slide
            // animations.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    transitionHelper.swapViews(R.anim.slide_out_bottom, R.anim.slide_in_top, topLayout, bottomLayout);
                }
            }, 1000);
        }
    }

    /**
     * The argument is appended to a fixed storage address, so callers pass only the path under it.
     */
    private BufferedReader openReader(String storageUrl) throws IOException {
        InputStream is = new URL("https://dl.dropboxusercontent.com/u/" + storageUrl).openStream();
        return new BufferedReader(new InputStreamReader(is));
    }

}
