/*
 * Shows one image full screen in a WebView, with a progress bar that fades away when loading
 * finishes, and on KitKat and later lets single taps toggle the system bars. The URL is the "img"
 * intent extra with "s" and the image_quality integer appended. decorView is set only in the
 * KitKat branch of onCreate, and the tap handler, hideSystemUi and showSystemUi all read it.
 * Lifecycle callbacks forward to Batch, the Facebook event logger and the AdManager field, and
 * leaving by back shows an interstitial unless the "pro" preference is set.
 */
package com.lanlalin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.batch.android.Batch;
import com.lanlalin.R;
import com.lanlalin.core.AdManager;

public class FullScreenActivity extends Activity {

    /**
     * Built together with the activity; onResume and onPause resume and pause it in step with the
     * activity.
     */
    private AdManager adManager = new AdManager(this);

    /**
     * Assigned only when SDK_INT is at least KITKAT; the touch toggle is installed in that same
     * branch, so the methods that read this field run only after it is set.
     */
    private View decorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.full_screen_layout);

        // With an extra of "X" and an image_quality of 1600 this yields "Xs1600"; a missing extra
        // is null, which string concatenation turns into the text "null".
        String imgUrl = getIntent().getStringExtra("img")+"s"+getResources().getInteger(R.integer.image_quality);

        WebView webView = (WebView) findViewById(R.id.webView);

        webView.setBackgroundColor(Color.BLACK);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.load_fs_image_pb);

        webView.loadUrl(imgUrl);

        // Fade out the progress bar once the page has fully loaded.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // Only a report of 100 starts the fade; earlier values just advance the bar.
                if (progress == 100) {
                    final Animation animFadeOut = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out);
                    animFadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A finished animation does not keep the view faded, so the bar is set
                            // to GONE here to stay hidden and free its layout space.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    progressBar.startAnimation(animFadeOut);
                }

            }
        });
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            decorView = getWindow().getDecorView();
            // This flag on its own hides no bars; they stay visible until the first tap, which
            // finds HIDE_NAVIGATION clear and calls hideSystemUi.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
        // Sits inside the KitKat branch, so on older versions taps do nothing special and
        // decorView stays null.
        setupTouchToggle(webView);
        }
    }

    private void setupTouchToggle(View view) {
        view.setClickable(true);

        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Each tap toggles the system bars.
                if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
                    showSystemUi();
                } else {
                    hideSystemUi();
                }
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Returning the detector's result rather than always true lets the WebView still
                // handle touches the detector leaves unconsumed, such as drags and pinch zoom.
                return gestureDetector.onTouchEvent(e);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Preferences opened with a null name; a missing "pro" entry reads as false, so the ad is
        // shown.
        SharedPreferences prefs = getSharedPreferences((String) null, Context.MODE_PRIVATE);
        if (!prefs.getBoolean("pro", false)) {
            // A separate AdManager with its own ad unit id is made on each back press; the
            // interstitial is requested before super, which then finishes the activity.
            new AdManager(this, "ca-app-pub-0000000000000000/0000000000").showInterstitial();
        }
        super.onBackPressed();
    }

    private void hideSystemUi() {
        // Hides both bars and dims the rest; the LAYOUT flags keep the content laid out as if the
        // bars were gone, so toggling them does not resize the WebView.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }
    private void showSystemUi() {
        // Drops the hiding flags but keeps the three LAYOUT flags from hideSystemUi, so the bars
        // reappear over the content instead of pushing it aside.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Batch is started after super but stopped and destroyed before super, so its calls always
        // run while the activity is fully started.
        Batch.onStart(this);
    }

    @Override
    protected void onStop()
    {
        Batch.onStop(this);

        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Batch.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activateApp and deactivateApp are paired with the activity's resume and pause.
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        adManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.facebook.appevents.AppEventsLogger.deactivateApp(this);
        adManager.pause();
    }

    @Override
    protected void onDestroy()
    {
        Batch.onDestroy(this);

        super.onDestroy();
    }
}
