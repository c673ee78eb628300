/*
 * Downloads an image, registers it with the media store and offers it to other apps through a
 * share chooser. saveImage runs on the background thread and returns a content URI string, and
 * shareImage uses it on the UI thread to build an ACTION_SEND intent carrying the image and a
 * share text; a null result skips sharing.
 */
package com.lanlalin.core.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.lanlalin.R;
import com.lanlalin.core.ImageDownloader;

import java.io.File;
import java.io.IOException;

/**
 * Shares a wallpaper by URI via all available apps
 */
public class ShareImageTask extends AsyncTask<String, Integer, String> {

    private Context context;
    /**
     * The name is fixed once, when the class is initialised, so every share in the same process
     * writes to the same file name.
     */
    private final static String fileName = "share_" + System.currentTimeMillis() + ".jpg";

    public ShareImageTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        return saveImage(params);
    }

    protected String saveImage(String[] params) {
        String shareImagePath = null;
        try {
            String shareFilePath = new ImageDownloader().downloadToFile(params[0], "/.share/", fileName);
            File shareFile = new File(shareFilePath);
            // insertImage copies the file into the media store and returns its URI as a string, or
            // null if the insert fails.
            shareImagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), shareFile.getAbsolutePath(), null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shareImagePath;
    }

    @Override
    protected void onPostExecute(String shareImagePath) {
        shareImage(shareImagePath);
    }

    protected void shareImage(String shareImagePath) {
        super.onPostExecute(shareImagePath);
        if (shareImagePath != null) { // if an image path for the share intent exists
            Resources res = context.getResources();
            String shareDialogText = res.getString(R.string.share_using);
            String shareText = res.getString(R.string.share_text, res.getString(R.string.google_play_link));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareImagePath));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(shareIntent, shareDialogText));
        }
    }

}
