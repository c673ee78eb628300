package com.lanlalin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalin.R;
import com.lanlalin.core.c.PreferenceStore;
import com.lanlalin.core.tasks.WallpaperListLoader;

/**
 * Launcher: the first run shows the tutorial; later runs load the wallpaper list, which opens the
 * main screen or shows the error layout.
 */
public class LoadConfigurationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore prefs = new PreferenceStore(this);
        // A notification's section is kept for the main screen, which the loader opens later.
        if (getIntent().hasExtra("start_category")) {
            prefs.setInt("start_category", getIntent().getIntExtra("start_category", 0));
        }
        // The flag is cleared before the tutorial starts, so the tutorial shows only on the very
        // first launch, even if it is left early.
        if (prefs.getBoolean("first_run", true)) {
            prefs.setBoolean("first_run", false);
            startActivity(new Intent(this, TutorialActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.load_configuration_layout);
        // The loader gets both layouts and the status text so it can show the error state on this
        // screen. On success the main screen is started.
        new WallpaperListLoader(this, (LinearLayout) findViewById(R.id.top_layout),
                (LinearLayout) findViewById(R.id.bottom_layout), (TextView) findViewById(R.id.status_tv))
                .execute(getString(R.string.wallpaper_list_path));
    }
}
