/*
 * Fetches photo details for one address through ImageUrlScraper on a background thread and shows
 * them as rows of a ListView. fetchInfo returns the scraped string list, or null when scraping
 * throws an IOException, and onPostExecute hands it to showInfo on the UI thread. showInfo fades
 * out and hides the progress bar, maps chosen list positions to nine display values and binds them
 * with a SimpleAdapter; a null list leaves the ListView untouched.
 */
package com.lanlalin.core.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.lanlalin.R;
import com.lanlalin.core.ImageUrlScraper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageInfoTask extends AsyncTask<String, Void, List<String>> {

    private Context context;
    private ListView listView;
    private ProgressBar progressBar;

    public ImageInfoTask(Context context, ListView listView, ProgressBar progressBar) {
        this.context = context;
        this.listView = listView;
        this.progressBar = progressBar;
    }

    @Override
    protected List<String> doInBackground(String... params) {
        return fetchInfo(params);
    }

    @Override
    protected void onPostExecute(List<String> infos) {
        showInfo(infos);
    }

    /**
     * Only params[0] is scraped; the exception is printed and swallowed, so callers see null.
     */
    protected List<String> fetchInfo(String[] params) {
        ImageUrlScraper scraper = new ImageUrlScraper();
        List<String> scrapedStrings = null;
        try {
            scrapedStrings = scraper.scrapeDetails(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return scrapedStrings;
    }

    protected void showInfo(List<String> info) {
        super.onPostExecute(info);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.abc_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        progressBar.startAnimation(animation);

        if (info != null) {// might be null if offline
            List<Map<String, Object>> menuItems = new ArrayList<>(3);

            int[] icons = {R.drawable.camera, R.drawable.resolution, R.drawable.diaphragm};
            String[] titles = {
                    context.getResources().getString(R.string.camera),
                    context.getResources().getString(R.string.resolution),
                    context.getResources().getString(R.string.aperture),
                    context.getResources().getString(R.string.focal_length),
                    context.getResources().getString(R.string.exposure_time),
                    context.getResources().getString(R.string.iso),
                    context.getResources().getString(R.string.white_balance),
                    context.getResources().getString(R.string.metering_mode),
                    context.getResources().getString(R.string.exposure)};

            String[] values = new String[titles.length];
            // A list needs at least twelve entries here, and positions 2 and 4 are never shown. A
            // shorter list throws at its first missing index, and the fallback below overwrites
            // every value assigned before the throw.
            try {
                values[0] = (info.get(0) + " " + info.get(1)); // camera name
                values[1] = info.get(3); // resolution
                values[2] = info.get(7); // aperture
                values[3] = info.get(5); // focal length
                values[4] = info.get(6); // exposure time
                values[5] = info.get(8); // ISO speed
                values[6] = info.get(9); // white balance
                values[7] = info.get(10); // metering mode
                values[8] = info.get(11); // exposure

            } catch (IndexOutOfBoundsException e) {
                // A short list is read as holding only the resolution at position 0, e.g. a
                // one-entry list gives the resolution row that entry and every other row the text
                // "null".
                values[0] = "null"; // camera name
                values[1] = info.get(0); // resolution

                for (int i = 2; i < titles.length; i++) { // fill rest with "null"
                    values[i] = "null";
                }
            }
            // The first three rows (camera, resolution, aperture) show an icon beside the value
            // with an empty title, so their strings in titles are never displayed.
            for (int i = 0; i < 3; i++) { // icon items
                Map<String, Object> item = new HashMap<>();
                item.put("icon", icons[i]);
                item.put("value", values[i]);
                item.put("title", "");
                menuItems.add(item);
            }
            // The remaining six rows show a title and a value, giving nine rows in all.
            for (int i = 3; i < values.length; i++) { // title and value items
                Map<String, Object> item = new HashMap<>();
                item.put("icon", null); // add null for alignment
                item.put("title", titles[i]);
                item.put("value", values[i]);
                menuItems.add(item);
            }

            // Each key in from is bound to the view id at the same position in to within
            // image_information_layout, so the two arrays must keep matching orders.
            String[] from = new String[]{"icon", "title", "value"};
            int[] to = new int[]{R.id.image_inform_iv, R.id.image_inform_title_tv, R.id.image_inform_tv};

            SimpleAdapter adapter = new SimpleAdapter(context, menuItems, R.layout.image_information_layout, from, to);

            listView.setAdapter(adapter);
        }
    }

}
