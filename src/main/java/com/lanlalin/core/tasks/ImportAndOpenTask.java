/*
 * Saves one list of wallpaper records into ImageStore on a background thread, then starts the
 * activity named by the main_activity string resource on the UI thread. Only the first list passed
 * to execute is stored, and the store is closed before doInBackground returns, so the next screen
 * opens only after the save has finished.
 */
package com.lanlalin.core.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lanlalin.R;
import com.lanlalin.model.WallpaperInfo;
import com.lanlalin.database.ImageStore;

import java.util.List;

/**
 * Imports all wallpaper infos into the database.
 * Then opens the main activity.
 */
public class ImportAndOpenTask extends AsyncTask<List<WallpaperInfo>, Integer, Void> {

    private Context context;

    public ImportAndOpenTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(List<WallpaperInfo>... params) {
        saveWallpapers(params);
        return null;
    }

    protected Void saveWallpapers(List<WallpaperInfo>[] params) {
        ImageStore imageStore = new ImageStore(context);

        imageStore.saveAll(params[0]);

        imageStore.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        openMainActivity(aVoid);
    }

    protected void openMainActivity(Void v) {
        super.onPostExecute(v);
        Intent mainActivityIntent = new Intent(context.getResources().getString(R.string.main_activity));
        context.startActivity(mainActivityIntent);
    }

}
