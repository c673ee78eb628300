/*
 * Tests the preview screen. preview() starts WebHosts, writes first_run and pro through
 * PreferenceStore, runs the launch, opens the preview_activity action for one url and waits for
 * the details list to get an adapter. details() flattens the list rows to title=value text, and
 * banner() checks whether the ad slot holds an AdView. The tests press the star, full screen,
 * share and set-as buttons and check the database columns, the started intents, the file written
 * under Download and the wallpaper bitmap; qualifiers in @Config choose the layout. Only the share
 * test uses the Decoder shadow.
 */
package com.lanlalin;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lanlalin.core.ImageUrlScraper;
import com.lanlalin.core.c.PreferenceStore;
import com.lanlalin.database.ImageStore;
import com.lanlalin.view.ResizableLandscapeImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.WebHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Base url of the landscape image; size suffixes such as s400 or s1600 are appended to it.
     */
    private static final String LAND1 = "https://lh6.googleusercontent.com/land/1/";
    private final Application app = RuntimeEnvironment.getApplication();

    private Activity preview(boolean pro, String url) throws Exception {
        WebHosts.start();
        PreferenceStore prefs = new PreferenceStore(app);
        prefs.setBoolean("first_run", false);
        prefs.setBoolean("pro", pro);
        Screens.open(app.getPackageManager().getLaunchIntentForPackage("com.lanlalin"));
        // Consuming the launch's started intent here leaves later nextStarted calls with only
        // intents started from the preview.
        Screens.nextStarted();
        Activity a = Screens.open(new Intent(app.getString(R.string.preview_activity))
                .putExtra("img", url).putExtra("size", "s400").putExtra("portrait", true));
        ListView list = a.findViewById(R.id.listView2);
        // waitFor idles the main looper between polls, so results posted back from other threads
        // can install the adapter.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null));
        return a;
    }

    /**
     * Builds each row view fresh with a null convertView and joins title and value as title=value;
     * an empty title gives entries such as =64x96.
     */
    private static String details(Activity a) {
        ListView list = a.findViewById(R.id.listView2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.image_inform_title_tv)).getText() + "="
                    + ((TextView) row.findViewById(R.id.image_inform_tv)).getText());
        }
        return rows.toString();
    }

    private static boolean banner(Activity a) {
        // getChildAt returns null for an empty slot and instanceof on null is false, so an empty
        // slot counts as no banner.
        return ((LinearLayout) a.findViewById(R.id.ad_layout)).getChildAt(0) instanceof AdView;
    }

    // non-PRO preview has the banner, loads the image, shows the buttons and the EXIF details; no EXIF gives the resolution alone
    @Test
    public void previewShowsBannerButtonsAndDetails() throws Exception {
        Activity a = preview(false, LAND1);
        assertTrue(banner(a));
        assertEquals("[=Canon Canon EOS 6D, =64x96, =f/5.6, Focal length=50 mm, Exposure time=1/200 sec, ISO=200, "
                + "White balance=Auto white balance, Metering mode=Multi-segment, Exposure=Program normal]", details(a));
        // Five seconds of looper time let delayed posts run before the buttons are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttons_panel).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.full_screen_btn).getVisibility());
        // The second image has no EXIF, so every value except the resolution reads null, and its
        // resolution of 96x64 is the reverse of LAND1's 64x96.
        assertEquals("[=null, =96x64, =null, Focal length=null, Exposure time=null, ISO=null, White balance=null, "
                + "Metering mode=null, Exposure=null]", details(preview(false, "https://lh6.googleusercontent.com/land/2/")));
        // a page without the details element gives no details
        Files.writeString(new File(WebHosts.root(), "dropbox/page.html").toPath(), "<html><body><p>Not found</p></body></html>");
        // scrapeDetails returns an empty result for the page just written, which lacks the details
        // element.
        assertTrue(new ImageUrlScraper().scrapeDetails("https://dl.dropboxusercontent.com/u/page.html").isEmpty());
    }

    // PRO in landscape gets the landscape "_2" layout without a banner
    @Test
    @Config(qualifiers = "land")
    public void proLandscapeHasNoBanner() throws Exception {
        Activity a = preview(true, LAND1);
        // In this layout ad_layout is absent altogether, not merely empty.
        assertNull(a.findViewById(R.id.ad_layout));
        // The landscape layout puts a ResizableLandscapeImageView inside a horizontal scroll view.
        assertTrue(a.findViewById(R.id.horizontalScrollView) != null && a.findViewById(R.id.preview_iv) instanceof ResizableLandscapeImageView);
    }

    // a portrait image in landscape on a large screen gets the portrait layout
    @Test
    @Config(qualifiers = "large-land")
    public void largeLandscapeUsesPortraitLayout() throws Exception {
        Activity a = preview(false, LAND1);
        // The banner is present and there is no horizontal scroll view, so the portrait layout was
        // chosen even though the screen is in landscape.
        assertTrue(banner(a) && a.findViewById(R.id.horizontalScrollView) == null);
    }

    // the star toggles the favourite column and its icon both ways
    @Test
    public void starTogglesFavourite() throws Exception {
        ImageButton star = preview(false, LAND1).findViewById(R.id.favourite_btn);
        ImageStore store = new ImageStore(app);
        star.performClick();
        // The favourite state is read back from the database column, not from the view.
        assertEquals(1, store.getIntColumn(LAND1, "favourite"));
        assertEquals(R.drawable.ic_action_important, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(0, store.getIntColumn(LAND1, "favourite"));
        assertEquals(R.drawable.ic_action_not_important, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    // full screen loads url+"s"+image_quality; back shows the interstitial for non-PRO only
    @Test
    public void fullScreenAndInterstitial() throws Exception {
        preview(false, LAND1).findViewById(R.id.full_screen_btn).performClick();
        // The intent is kept so that the same full screen can be reopened as PRO later.
        Intent intent = Screens.nextStarted();
        Activity full = Screens.open(intent);
        assertEquals(LAND1 + "s1600", shadowOf((WebView) full.findViewById(R.id.webView)).getLastLoadedUrl());
        // InterstitialAd.shown is a static counter shared across tests, so only its change from
        // this reading is compared.
        int shown = InterstitialAd.shown;
        full.onBackPressed();
        // The interstitial may show after posted work, so the test polls for the count to rise.
        assertTrue(Screens.waitFor(() -> InterstitialAd.shown == shown + 1));
        new PreferenceStore(app).setBoolean("pro", true);
        Screens.open(intent).onBackPressed();
        // After the looper drains, the PRO back press has left the counter one above its starting
        // value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, InterstitialAd.shown);
    }

    /**
     * Routes the file-descriptor form of nCreate to the stream form by wrapping the descriptor in
     * a FileInputStream, with a 4096-byte buffer and the same animated flag and source.
     */
    @Implements(ImageDecoder.class)
    public static class Decoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src)
                throws IOException {
            return nCreate(new FileInputStream(fd), new byte[4096], animated, src);
        }
    }

    // share downloads s600, inserts it into the media store (Decoder: SDK 35 file decoding Robolectric lacks), starts a chooser with the share text
    @Test
    @Config(shadows = Decoder.class)
    public void shareStartsChooser() throws Exception {
        preview(false, LAND1).findViewById(R.id.share_btn).performClick();
        Intent chooser = Screens.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Found in the Wallpapers app: " + app.getString(R.string.google_play_link), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/external/images/"));
        // The hidden .share folder under Download holds the downloaded image; only the first
        // listed file is checked, and its height of 600 matches the s600 size.
        File[] shared = new File(Environment.getExternalStorageDirectory(), "Download/WallpapersHD_QHD/.share").listFiles();
        assertEquals(600, ImageIO.read(shared[0]).getHeight());
    }

    // "set as" opens the set-as screen, whose button sets url+"s"+image_quality as wallpaper
    @Test
    public void setAsWallpaper() throws Exception {
        preview(false, LAND1).findViewById(R.id.set_as_btn).performClick();
        Screens.open(Screens.nextStarted()).findViewById(R.id.set_wallpaper_btn).performClick();
        WallpaperManager wm = WallpaperManager.getInstance(app);
        // The wallpaper is set after a download, so the test polls until a system bitmap appears.
        assertTrue(Screens.waitFor(() -> shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) != null));
        // A height of 1600 matches the s1600 suffix the full screen used.
        assertEquals(1600, shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
    }
}
