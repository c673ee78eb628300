/*
 * Tests the save screen. open() stores one landscape WallpaperInfo with ImageStore.saveAll, opens
 * its preview, presses save and opens the screen that starts. request() checks the queued download
 * count, the url suffix and a title made of a timestamp and the size word. saveSmall covers the
 * small size and the interstitial counter for non-PRO and PRO; buySizes passes through the licence
 * screen, which answers with a result intent, and then through the medium and large purchases.
 * unpay resets both products after each test.
 */
package com.lanlalin;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.android.gms.ads.InterstitialAd;
import com.lanlalin.database.ImageStore;
import com.lanlalin.model.WallpaperInfo;

import org.a.a.f;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.WebHosts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    static final String URL = "https://lh6.googleusercontent.com/land/1/";
    Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpay() {
        f.setPaid("medium_image", false);
        f.setPaid("large_image", false);
    }

    /**
     * Storing the row first gives the preview and the column reads below an entry for URL; the
     * preview opens at size s400 with no portrait extra.
     */
    Activity open() throws Exception {
        WebHosts.start();
        WallpaperInfo info = new WallpaperInfo();
        info.setUrl(URL);
        info.setCategory("landscapes");
        info.setDate("01012024");
        new ImageStore(app).saveAll(Collections.singletonList(info));
        Activity preview = Screens.open(new Intent(app.getString(R.string.preview_activity)).putExtra("img", URL).putExtra("size", "s400"));
        click(preview, R.id.save_btn);
        return Screens.open(Screens.nextStarted());
    }

    /**
     * count is the expected total of requests so far and the last one, at count - 1, is checked;
     * the latest toast is used as the failure message, so a failure shows what the app toasted.
     */
    ShadowDownloadManager.ShadowRequest request(int count, String suffix, String size) {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(ShadowToast.getTextOfLatestToast(), count, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(count - 1));
        assertEquals(URL + suffix, r.getUri().toString());
        // The title must be two digits, dot, two digits, dot, four digits, a space, two digits,
        // colon, two digits, a space, then the size word.
        assertTrue(r.getTitle().toString().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d " + size));
        return r;
    }

    /**
     * checkedPerformClick throws when the view is not visible or not enabled, so a hidden or
     * disabled button fails the test instead of being clicked.
     */
    void click(Activity a, int id) {
        shadowOf((View) a.findViewById(id)).checkedPerformClick();
    }

    @Test // small save queues url+s600 under Download/WallpapersHD_QHD; interstitial for non-PRO only
    public void saveSmall() throws Exception {
        int shown = InterstitialAd.shown;
        click(open(), R.id.small_btn);
        // The file name is digits and dashes, then the category, index 0 and the size, for example
        // ..._landscapes_0_small.jpg.
        assertTrue(request(1, "s600", "small").getDestination().getPath().matches(".*/Download/WallpapersHD_QHD/[-0-9]+_landscapes_0_small.jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, InterstitialAd.shown);
        // Setting pro here makes the next save a PRO one.
        app.getSharedPreferences((String) null, 0).edit().putBoolean("pro", true).commit();
        click(open(), R.id.small_btn);
        request(2, "s600", "small");
        shadowOf(Looper.getMainLooper()).idle();
        // The PRO save leaves the interstitial count where the first save left it.
        assertEquals(shown + 1, InterstitialAd.shown);
    }

    /**
     * Pressing medium starts the licence screen for a result; the test opens it, waits for its
     * WebView text, ticks the box only before pressing next, and hands the licence's result back
     * to the save screen as the framework would.
     */
    Activity answerLicence(Activity save, int button) throws Exception {
        click(save, R.id.medium_btn);
        IntentForResult asked = shadowOf(save).getNextStartedActivityForResult();
        // Request code 9 identifies the licence answer when it comes back to the save screen.
        assertEquals(9, asked.requestCode);
        Activity licence = Screens.open(new Intent(asked.intent));
        WebView text = licence.findViewById(R.id.licence_wv);
        assertTrue(Screens.waitFor(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Licence for the wallpapers<br>"));
        if (button == R.id.licence_next_btn) {
            ((CheckBox) licence.findViewById(R.id.licence_cb)).setChecked(true);
        }
        click(licence, button);
        shadowOf(save).receiveResult(asked.intent, shadowOf(licence).getResultCode(), shadowOf(licence).getResultIntent());
        return save;
    }

    @Test // licence declined/accepted, unpaid fails writing nothing, paid is consumed and saved, bought just saves
    public void buySizes() throws Exception {
        Activity save = answerLicence(open(), R.id.licence_cancel_btn);
        // Declining shows no toast and stores is_licence_confirmed as false in the save activity's
        // own preferences.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(save.getPreferences(0).getBoolean("is_licence_confirmed", true));
        answerLicence(save, R.id.licence_next_btn);
        assertTrue(save.getPreferences(0).getBoolean("is_licence_confirmed", false));
        // Accepting goes straight on to the purchase, which fails while medium_image is unpaid.
        assertEquals("Error purchasing: Purchase failed: medium_image was not paid (code 1)", ShadowToast.getTextOfLatestToast());
        ImageStore images = new ImageStore(app);
        // A failed purchase writes nothing, so the medium column stays 0.
        assertEquals(0, images.getIntColumn(URL, "medium"));
        f.setPaid("medium_image", true);
        click(save, R.id.medium_btn);
        // After the paid click the medium column is 1, one s1920 download is queued and the save
        // screen finishes.
        assertEquals(1, images.getIntColumn(URL, "medium"));
        request(1, "s1920", "medium");
        assertTrue(save.isFinishing());
        save = open();
        // A new save screen opened for the same url stays open.
        assertFalse(save.isFinishing());
        f.setPaid("medium_image", false);
        // Once the medium product is reset with setPaid false, the medium button shows the plain
        // save label, and clicking it still queues a second s1920 download.
        assertEquals(app.getString(R.string.save_btn), ((Button) save.findViewById(R.id.medium_btn)).getText().toString());
        click(save, R.id.medium_btn);
        request(2, "s1920", "medium");
        f.setPaid("large_image", true);
        click(save, R.id.large_btn);
        assertEquals(1, images.getIntColumn(URL, "large"));
        // The large size downloads the url with suffix d and sets the large column.
        request(3, "d", "large");
    }
}
