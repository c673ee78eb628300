/*
 * Fetches images in two ways. downloadToFile reads the whole response into memory on the calling
 * thread and writes it to a file, returning the path. enqueueDownload instead hands a request to
 * the system DownloadManager, which fetches in the background. Its file name comes from the
 * ImageStore row keyed by the base url.
 */
package com.lanlalin.core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.lanlalin.R;
import com.lanlalin.database.ImageStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

public class ImageDownloader {
	
	/**
	 * The parts are joined without separators: qualityDir "/large/" and fileName "a.jpg" give
	 * ".../Download/WallpapersHD_QHD/large/a.jpg". Network or file errors propagate as
	 * IOException.
	 */
	public String downloadToFile(String actionUrl, String qualityDir, String fileName) throws IOException {
		String destFName;
		URL fileUrl;
		// destination directory
		String dstPath = Environment.getExternalStorageDirectory().getPath()
				+ "/Download/WallpapersHD_QHD" + qualityDir;
		// destination file
		destFName = dstPath + fileName;
		// full url to the file
		fileUrl = new URL(actionUrl);
		// create directory if does not exists
		File d = new File(dstPath);
		if (!d.exists()) {
			d.mkdirs();
		}
		// now start download
		File dest = new File(destFName);
		URLConnection ucon;
		InputStream is;
		BufferedInputStream bis;
		ByteArrayBuffer baf;
		int current;
		ucon = fileUrl.openConnection();
		is = ucon.getInputStream();
		bis = new BufferedInputStream(is);
		// 50 is only the starting capacity; the buffer grows while bytes are read one at a time,
		// so the whole image is held in memory before anything is written.
		baf = new ByteArrayBuffer(50);
		try {
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
		} finally {
			bis.close();
		}
        // write the bytes to the file
        FileOutputStream fos = new FileOutputStream(dest);
        try {
            fos.write(baf.toByteArray());
        } finally {
            // finish up
            fos.close();
        }
			
		// Same string as destFName.
		return dstPath + fileName;
	}

    /**
     * Handler used to download resources
     */
    public void enqueueDownload(Context context, String actionUrl, String qualityParam, String qualityTitle, ImageStore imageStore) {
        File destFolder = new File(Environment.getExternalStorageDirectory() + "/Download/WallpapersHD_QHD");
        if (!destFolder.exists())
            destFolder.mkdirs();

        // get download service and enqueue the file
        DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The quality suffix is appended to the image url, so actionUrl plus "s1920" fetches the
        // medium version, while the database lookups below use actionUrl alone as the key.
        Uri uri = Uri.parse(actionUrl + qualityParam);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // info helpers
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        SimpleDateFormat sdfFN = new SimpleDateFormat("dd-MM-yyyy-HH-mm");
        // setDestinationInExternalPublicDir throws IllegalStateException when the external
        // directory is unusable; the catch turns that into a toast, and no request is queued.
        try {
            // setup down manager
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(sdf.format(date) + " " + qualityTitle)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "WallpapersHD_QHD/" + sdfFN.format(date)
                            + "_" + imageStore.getStringColumn(actionUrl, "category")
                            + "_" + imageStore.getIntColumn(actionUrl, "cat_index")
                            + "_" + qualityTitle + ".jpg");
            mgr.enqueue(request);
            Toast.makeText(context, R.string.downloading_folder, Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
