/*
 * Performs one wallpaper change per start command. It reads the favourites list and a stored
 * position, WUS_COUNT, then starts a loader thread for the favourite at that position and saves
 * the next position. Once the position passes the end of the list, it wraps back to the first
 * favourite. Without a network connection nothing happens, and an empty list only shows a toast.
 * onDestroy interrupts the last thread and closes the favourites store.
 */
package com.lanlalin.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.lanlalin.R;
import com.lanlalin.database.ImageStore;
import com.lanlalin.core.c.PreferenceStore;
import com.lanlalin.core.WallpaperLoader;

import java.util.List;

public class UpdateWallpapersService extends Service {

	private ImageStore favoritesStore;
	private PreferenceStore preferences;
	private WallpaperLoader loader;

	/**
	 * Static, but overwritten from WUS_COUNT on every start, so the stored preference is the real
	 * source of the position.
	 */
	private static int currentIndex = 0;

	private Thread workerThread;

	@Override
	public void onCreate() {
		super.onCreate();
		favoritesStore = new ImageStore(getBaseContext());
		loader = new WallpaperLoader(getApplicationContext());

		preferences = new PreferenceStore(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		List<String> favorites = favoritesStore.getFavourites();

		currentIndex = preferences.getInt("WUS_COUNT", 0);

		if (isNetworkAvailable()) {
			if (favorites.size() == 0) {
				Toast.makeText(getBaseContext(), R.string.auto_update_empty_favorites, Toast.LENGTH_LONG).show();

			} else if (currentIndex < favorites.size()) {
				// The argument is the favourite string, then 's', then the image_quality integer
				// resource. For example, "abc" with quality 2 gives "abc" + 's' + 2 = "abcs2".
				workerThread = loader.createWallpaperThread(favorites.get(currentIndex) + 's'
						+ getResources().getInteger(R.integer.image_quality));
				if (!workerThread.isAlive()) {
					workerThread.start();
					// Pre-increment saves the following position: with five favourites and index
					// 2, favourite 2 is loaded and 3 is stored.
					preferences.setInt("WUS_COUNT", ++currentIndex);
				}
			} else {
				// Reached when the stored position is at or past the end, for example after
				// favourites were removed.
				workerThread = loader.createWallpaperThread(favorites.get(0) + 's'
						+ getResources().getInteger(R.integer.image_quality));
				if (!workerThread.isAlive()) {
					workerThread.start();

				}
				// Favourite 0 was just used, so the next start continues at index 1.
				preferences.setInt("WUS_COUNT", 1);
			}
		} else {
			Log.d("UWS", "bad connection");
		}
		// START_NOT_STICKY means the system does not restart the service after killing its
		// process. The next alarm starts it again instead.
		return START_NOT_STICKY;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network that is connected or still connecting counts as available, and no active
		// network counts as unavailable.
		return mgr.getActiveNetworkInfo() != null && mgr.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// no thread exists when there was no connection or no favorites
		if (workerThread != null) {
			workerThread.interrupt();
		}
		favoritesStore.close();
	}
}
