/*
 * Shows one wallpaper at the size set by the image_quality resource and, when the button is
 * pressed, sets that same image as the wallpaper on a background thread, then closes. The URL
 * built in onCreate is kept in imageUrl and reused by onClick.
 */
package com.lanlalin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.lanlalin.R;
import com.lanlalin.core.WallpaperLoader;

/**
 * Shows the chosen image and sets it as the wallpaper.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_layout);
        // The same size the preview and the auto update use: url + "s" + image_quality.
        imageUrl = getIntent().getStringExtra("url") + "s" + getResources().getInteger(R.integer.image_quality);
        d_2.a().a(imageUrl, (ImageView) findViewById(R.id.crop_iv), new c_2.a_2().a(true).a(),
                new com.c.a.b.f.c());
        findViewById(R.id.set_wallpaper_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The application context keeps the started thread from holding this activity, which
        // finish() closes before the download ends.
        new WallpaperLoader(getApplicationContext()).createWallpaperThread(imageUrl).start();
        // The toast appears at once, not after the thread finishes.
        Toast.makeText(getBaseContext(), R.string.wallpaper_set, Toast.LENGTH_LONG).show();
        finish();
    }
}
