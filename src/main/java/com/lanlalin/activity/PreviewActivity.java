/*
 * Shows one image named by the launching intent and offers save, set-as, favourite, full-screen
 * and share actions on it. onCreate picks a layout from the portrait extra, screen size,
 * orientation and the "pro" preference. It then builds a placeholder from the URL plus the size
 * extra, starts the main load with the quality suffix, and wires all five buttons to one shared
 * click listener. When the loaded bitmap arrives, nested animations reveal the image, the button
 * panel, the full-screen button and the details panel in a fixed order, and the metadata query
 * starts. Favourite state is kept in the ImageStore keyed by the image URL, and ads load only when
 * "pro" is false.
 */
package com.lanlalin.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.e;
import android.support.v4.f.g;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.batch.android.Batch;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.google.b.a.a.l;
import com.shamanland.fab.FloatingActionButton;
import com.lanlalin.R;
import com.lanlalin.core.AccountHelper;
import com.lanlalin.core.AdManager;
import com.lanlalin.core.EventLogger;
import com.lanlalin.core.tasks.ImageInfoTask;
import com.lanlalin.core.tasks.ShareImageTask;
import com.lanlalin.database.ImageStore;
import com.lanlalin.view.ResizableLandscapeImageView;
import com.lanlalin.view.ResizablePortraitImageView;

public class PreviewActivity extends Activity{
    private final String emptyTitle="";
    /**
     * Prefix for the details query; loadDetails appends the image URL and a trailing "d" to it.
     */
    private final String verifyUrl="http://www.verexif.com/en/ver.php?foto_url=";
    /**
     * Static, so one reference is shared by every instance of this class, and it is reassigned on
     * each onCreate.
     */
    protected static SharedPreferences preferences;
    private final EventLogger tracker = new EventLogger(this);
    private LinearLayout additionalInfoLayout;
    private FloatingActionButton fullScreenButton;
    /**
     * Goes from full opacity down to 20%; it is played on whichever view is tapped in the
     * full-screen case, and no duration is set on it here.
     */
    private AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f,.2f);
    private ProgressBar previewProgress;
    private LinearLayout buttonsPanel;
    private ProgressBar loadingInfoProgress;
    /**
     * Read from the "portrait" extra. It selects the portrait layouts on large landscape screens,
     * is forwarded to the crop screen, and stops the horizontal scroll lookup on large landscape
     * screens.
     */
    private boolean portrait=false;
    private ProgressBar shareProgress;
    private ScrollView scrollView;
    /**
     * Opened in onCreate and closed in onDestroy, so every click handler that reads or writes
     * favourites runs between those two calls.
     */
    private ImageStore favouritesDb;
    private HorizontalScrollView horizontalScrollView;
    private ImageView shareButton;
    private String imageUrl;
    /**
     * Holds this activity so the click listener can cast it back to Activity when building the
     * set-as launch options.
     */
    private Context context;
    /**
     * Constructed with this during field initialisation, before onCreate runs; only isLargeScreen
     * and saveImage are used on it later.
     */
    private AccountHelper accountHelper = new AccountHelper(this);
    private d_2 imageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        preferences = getSharedPreferences((String) null, MODE_PRIVATE);
        // When "pro" is true, the layouts with the _2 suffix are used and the ad banner is never
        // loaded.
        boolean advancedMode=preferences.getBoolean("pro",false);

        Intent intent = getIntent();
        // The "img" extra is the base URL that every suffix is appended to; "size" is used only
        // for the placeholder, and "portrait" defaults to false.
        imageUrl = intent.getStringExtra("img");
        final String imageSize = intent.getStringExtra("size");
        portrait=intent.getBooleanExtra("portrait",false);




        // Example: the portrait extra set on a large screen held in landscape gives
        // preview_layout_portrait, or preview_layout_portrait_2 when pro is on; every other
        // combination falls through to preview_layout or preview_layout_2, chosen by pro alone.
        if(portrait&&accountHelper.isLargeScreen()&&getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            if(advancedMode) {
                setContentView(R.layout.preview_layout_portrait_2);
            }else{
                setContentView(R.layout.preview_layout_portrait);
            }
        }else
        if(advancedMode){
            setContentView(R.layout.preview_layout_2);
        }else{
            setContentView(R.layout.preview_layout);
        }

        favouritesDb = new ImageStore(getBaseContext());

        imageLoader = d_2.a();

        ImageView preview = null;


        // Both branches look up the same view id; the cast only states which resizable image view
        // class the current orientation's layout holds.
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            preview = (ResizablePortraitImageView) findViewById(R.id.preview_iv);
        }else  if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
            preview = (ResizableLandscapeImageView) findViewById(R.id.preview_iv);
        }

        Drawable preloaderDrawable;
        c_2 drawableOptions;
        // The first attempt calls imageLoader.a directly. A RuntimeException from it leads to
        // imageLoader.a being called with e_2.a(this), and then to a retry that passes options
        // built with a true flag and the EXACTLY constant.
        try {
             preloaderDrawable = new BitmapDrawable(getResources(), imageLoader.a(imageUrl+imageSize));
        }catch (RuntimeException e){
            imageLoader.a(e_2.a(this));
            drawableOptions =new c_2.a_2().a(true).a(com.c.a.b.a.d.EXACTLY).a();
            preloaderDrawable = new BitmapDrawable(getResources(), imageLoader.a(imageUrl+imageSize, drawableOptions));
        }

        shareProgress = (ProgressBar) findViewById(R.id.share_pb);
        this.previewProgress = (ProgressBar) findViewById(R.id.load_preview_pb);
        loadingInfoProgress =(ProgressBar) findViewById(R.id.loading_information_pb);

        buttonsPanel = (LinearLayout) findViewById(R.id.buttons_panel);

        additionalInfoLayout = (LinearLayout) findViewById(R.id.additional_inform_layout);

        // The main load appends "s" and the image_quality integer, so a quality of 1200 would give
        // imageUrl + "s1200". onBackPressed rebuilds exactly this key.
        loadPreviewImage(imageLoader, imageUrl+"s"+getResources().getInteger(R.integer.image_quality), preview, preloaderDrawable);


//button section

        shareButton = (ImageView) findViewById(R.id.share_btn);
        Button setAsButton = (Button)findViewById(R.id.set_as_btn);
        ImageButton saveButton = (ImageButton)findViewById(R.id.save_btn);
        ImageButton favouriteButton = (ImageButton)findViewById(R.id.favourite_btn);
        fullScreenButton =(FloatingActionButton )findViewById(R.id.full_screen_btn);


        // This must run after shareButton and fullScreenButton are assigned, because setupButtons
        // attaches the listener to the shareButton field and to the fullScreenButton passed in.
        setupButtons(setAsButton, saveButton, favouriteButton, fullScreenButton, imageUrl, preview);

        final LinearLayout adView = (LinearLayout) findViewById(R.id.ad_layout);

        // Non-pro users get a banner in ad_layout, with the tracker passed to the ad manager.
        if(!advancedMode) {
            AdManager ad=new AdManager(this,"ca-app-pub-0000000000000000/0000000000");
            ad.loadBanner(adView, tracker, true);
        }


    }



    @Override
    protected void onStart(){
        super.onStart();
        // onStart and onStop make paired calls on the object returned by l.a(this), a here and b
        // in onStop, alongside the matching Batch start and stop calls.
        l.a(this).a(this);
        Batch.onStart(this);
    }

    @Override
    protected void onStop() {

        Batch.onStop(this);
        super.onStop();
        l.a(this).b(this);

    }

    @Override
    protected void onNewIntent (Intent intent){
        // getIntent is not replaced here, so imageUrl keeps the value read in onCreate when a new
        // intent arrives.
        Batch.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    /**
     * Starts the ShareImageTask for the given URL at once, then slides the share button out. As
     * that slide begins, the share spinner appears with a slide-in, and when it ends the button is
     * removed from layout; onResume plays the reverse.
     */
    private void startShareAnimation(String url) {

            new ShareImageTask(this).execute(url);
    Animation animation= AnimationUtils.loadAnimation(getApplication(), R.anim.abc_slide_out_bottom);
    animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
            public void onAnimationStart(Animation animation) {
            Animation animationShow= AnimationUtils.loadAnimation(getApplication(), R.anim.abc_slide_in_top);
            shareProgress.setVisibility(View.VISIBLE);
            shareProgress.startAnimation(animationShow);

        }
        @Override
        public void onAnimationEnd(Animation animation) {
            shareButton.setVisibility(View.GONE);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {}
    });
    shareButton.startAnimation(animation);

}

    /**
     * Runs only from the image-loaded callback, so the details query never starts before the main
     * image has arrived.
     */
    private void loadDetails() {
        ListView info =(ListView) findViewById(R.id.listView2);
        info.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event to the ListView itself, after the parent has
                // been told not to intercept it.
                return false;
            }
        });
        // The query URL is verifyUrl followed by imageUrl and "d"; the task is given the list to
        // fill and the info spinner.
        new ImageInfoTask(this, info,loadingInfoProgress).execute(verifyUrl+imageUrl+"d");
    }

    /**
     * The preloader drawable is shown in the preview while the URL loads. When the a(uri, view,
     * loadedImage) callback runs, a four-stage chain follows: the spinner slides out, the image
     * plays image_on, the button panel plays show_buttons, and then the full-screen button and
     * details panel slide in. Each stage is started from the previous stage's onAnimationEnd, so
     * the order cannot change.
     */
    private void loadPreviewImage(d_2 imageLoader, String url, final ImageView preview, Drawable preloader) {

        // The preloader is placed in the options, so the view displays it until the load
        // completes.
        c_2 drawableOptions =new c_2.a_2().a(preloader).a(true).a(com.c.a.b.a.d.EXACTLY).a();

        imageLoader.a(url, preview, drawableOptions, new com.c.a.b.f.c() {

            @Override
            public void a(String uri, View view, Bitmap loadedImage) {
                super.a(uri, view, loadedImage);
                Animation animation= AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.slide_out_right);
                final Animation animationShow= AnimationUtils.loadAnimation(getBaseContext(), R.anim.image_on);

                // The details query starts before the reveal animations, so it runs alongside them
                // rather than after them.
                loadDetails();
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The spinner is removed only after its slide-out finishes, so it does not
                        // vanish mid-animation.
                        previewProgress.setVisibility(ProgressBar.GONE);
                        animationShow.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {}
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                    buttonsPanel.setVisibility(View.VISIBLE);
                                    Animation animShow= AnimationUtils.loadAnimation(getBaseContext(), R.anim.show_buttons);
                                    animShow.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // On small screens, landscape scrolls the horizontal view and
                                    // portrait the vertical one. On large screens, portrait uses
                                    // the vertical view, while landscape uses the horizontal one
                                    // only when the portrait extra is false, because the portrait
                                    // layouts are in use otherwise.
                                    if (!accountHelper.isLargeScreen()) {
                                        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
                                            horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
                                        }else{
                                            scrollView = (ScrollView) findViewById(R.id.scrollView);
                                        }
                                    } else {
                                        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
                                            scrollView = (ScrollView) findViewById(R.id.scrollView);
                                        }else if(!portrait){
                                           horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
                                        }
                                    }

                                    if (scrollView != null) {
                                        // post defers the scroll to a later pass on the UI thread,
                                        // after the button panel just made visible has been laid
                                        // out, so scrolling to the end brings it into view.
                                        scrollView.post(new Runnable() {
                                            public void run() {
                                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                    }


                                    if (horizontalScrollView != null) {
                                        horizontalScrollView.post(new Runnable() {
                                            public void run() {
                                                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                                            }
                                        });
                                    }


                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    fullScreenButton.setVisibility(View.VISIBLE);
                                    Animation animationSlide = AnimationUtils.loadAnimation(getBaseContext(),R.anim.slide_in_right);
                                    animationSlide.setDuration(800);
                                    fullScreenButton.startAnimation(animationSlide);


                                    // The details panel is at least as wide as the drawable now in
                                    // the preview; a bitmap 1200 pixels wide gives a minimum width
                                    // of 1200.
                                    int imageWidth = preview.getDrawable().getIntrinsicWidth();
                                    additionalInfoLayout.setMinimumWidth(imageWidth);
                                     additionalInfoLayout.setVisibility(View.VISIBLE);
                                    Animation infoSlide = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_bottom);
                                    additionalInfoLayout.startAnimation(infoSlide);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {}
                            });
                            buttonsPanel.startAnimation(animShow);
                        }

                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                        });
                        // view is the view handed to the callback, so the image_on animation plays
                        // on the loaded preview itself.
                        view.startAnimation(animationShow);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

                // Starting the spinner's slide-out is what sets the whole reveal chain going.
                previewProgress.startAnimation(animation);

            }

        });

    }

    /**
     * First shows the stored favourite state, then routes every button through one listener that
     * switches on view id. The fullScreenButton parameter shadows the field, while the share
     * button is taken from the field.
     */
    private void setupButtons(  Button setAsButton, ImageButton saveButton,  ImageButton favouriteButton,
                                FloatingActionButton fullScreenButton, final String imageUrl, final ImageView previewImage) {

        updateFavouriteState(imageUrl, favouriteButton);

        Button.OnClickListener listener =new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onClick(View v) {
                // The stored state is re-read on every click of any button, so the favourite
                // toggle acts on the stored value rather than on the icon currently shown.
                int state = updateFavouriteState(imageUrl,favouriteButton);
                switch (v.getId()) {
                    case R.id.save_btn:
                        // save button handler
                        tracker.sendEvent("Preview","button pressed","save",0l);
                        accountHelper.saveImage(imageUrl);
                        break;

                    case R.id.set_as_btn:
                        // set as button handler
                        tracker.sendEvent("Preview","button pressed","set as",0l);
                        g p1 =
                                g.a(previewImage, "transition_image");
                        g p2 =
                                g.a(fullScreenButton, "transition_button");

                        e options =
                                e.a((Activity) context, p1, p2);
                        // The target is resolved from the action string in crop_image_activity.
                        // The options are passed only above ICE_CREAM_SANDWICH_MR1, because the
                        // two-argument startActivity needs API 16.
                        Intent cropImage=new Intent(getResources().getString(R.string.crop_image_activity));
                        cropImage.putExtra("url",imageUrl);
                        cropImage.putExtra("portrait",portrait);
                        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            startActivity(cropImage,options.a());
                        }else  startActivity(cropImage);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                        break;

                    case R.id.favourite_btn:
                        // Only a stored 0 adds the image to favourites and stores 1; any other
                        // value, 1 included, clears it back to 0.
                        if(state==0){
                            // With a category of "nature" and a cat_index of 3, the event label is
                            // "favourite enable nature_category_id-3".
                            tracker.sendEvent("Preview","button pressed","favourite enable "+
                                    favouritesDb.getStringColumn(PreviewActivity.this.imageUrl, "category")+"_category_id-"+
                                    favouritesDb.getIntColumn(PreviewActivity.this.imageUrl,"cat_index"),0l);
                            Animation animation= AnimationUtils.loadAnimation(getApplication(), R.anim.zoom_star);
                            favouriteButton.setImageResource(R.drawable.ic_action_important);
                            favouriteButton.startAnimation(animation);
                            favouritesDb.setIntColumn(imageUrl,"favourite",1);
                            Toast.makeText(getBaseContext(),R.string.preview_add_to_favourite,Toast.LENGTH_LONG).show();
                            // save favourite button handler
                        }else {
                            tracker.sendEvent("Preview","button pressed","favourite disable",0l);
                            // remove favourite button handler
                            favouriteButton.setImageResource(R.drawable.ic_action_not_important);
                            favouritesDb.setIntColumn(imageUrl,"favourite",0);
                            Toast.makeText(getBaseContext(),R.string.preview_remove_from_favourite,Toast.LENGTH_LONG).show();
                        }
                        break;

                    case R.id.full_screen_btn:
                        tracker.sendEvent("Preview","button pressed","full screen",0l);
                        v.startAnimation(fadeAnimation);
                        Intent fullScreenIntent = new Intent(getResources().getString(R.string.full_screen_activity));
                        fullScreenIntent.putExtra("img", imageUrl);
                        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                            // The full-screen activity zooms out from the preview's current
                            // position and size; the start is relative to the preview itself.
                            int w = previewImage.getWidth();
                            int h = previewImage.getHeight();
                            // options is the variable declared in the set-as case; all cases of a
                            // Java switch share one scope, so it is reassigned here.
                            options = e.a(previewImage, 0, 0, w, h);
                            startActivity(fullScreenIntent, options.a());

                        }else
                            startActivity(fullScreenIntent);
                        break;

                    case R.id.share_btn:
                        // share button handler
                        tracker.sendEvent("Preview","button pressed","share",0l);
                        // Sharing always uses the fixed "s600" suffix rather than the
                        // image_quality value.
                        startShareAnimation(imageUrl+"s600");
                        break;

                    default:

                        break;
                }
            }
        };

        setAsButton.setOnClickListener(listener);
         saveButton.setOnClickListener(listener);
         favouriteButton.setOnClickListener(listener);
         fullScreenButton.setOnClickListener(listener);
         shareButton.setOnClickListener(listener);


    }

    /**
     * Sets the filled star only when the stored value is 1 and never sets the empty one, so
     * callers that clear the state swap the icon themselves, as the favourite handler does.
     */
    private int updateFavouriteState(String imageUrl, ImageButton favouriteButton) {
        int state= favouritesDb.getIntColumn(imageUrl,"favourite");

        if(state==1) {
            favouriteButton.setImageResource(R.drawable.ic_action_important);
        }
        return state;
    }

     /**
      * Reverses startShareAnimation: the spinner slides out while the share button slides back in,
      * and the spinner ends invisible. This also runs on the first resume, so the spinner starts
      * hidden whatever the layout says.
      */
     @Override
    protected void onResume() {
        super.onResume();
        Animation animation= AnimationUtils.loadAnimation(getApplication(), R.anim.abc_slide_out_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Animation animationShow= AnimationUtils.loadAnimation(getApplication(), R.anim.slide_in_bottom);
                shareButton.setVisibility(View.VISIBLE);
                shareButton.startAnimation(animationShow);

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                shareProgress.setVisibility(View.INVISIBLE);            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        shareProgress.startAnimation(animation);
        // Paired with the b(this) call on the same class in onPause.
        com.facebook.a.a_2.a(this);

    }

    @Override
    protected void onDestroy() {
        Batch.onDestroy(this);
        // The store is closed here, after which no favourite reads or writes may happen.
        favouritesDb.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This passes the same key that loadPreviewImage loaded, together with imageLoader.b(). It
        // is skipped when no "img" extra was supplied.
        if(imageUrl!=null)
        com.c.a.c.a_2.a(imageUrl+"s"+ getResources().getInteger(R.integer.image_quality), imageLoader.b());
        // On API 15 and lower, a custom zoom exit transition is applied and finish is called
        // explicitly.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            overridePendingTransition(R.anim.zoom_stable_off,R.anim.zoom_exit);
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.facebook.a.a_2.b(this);
    }
}
