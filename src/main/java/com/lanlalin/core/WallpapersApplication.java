package com.lanlalin.core;

import android.app.Application;

import com.batch.android.Batch;
import com.batch.android.Config;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.parse.PushService;
import com.parse.am;
import com.parse.o;
import com.lanlalin.activity.LoadConfigurationActivity;
import com.lanlalin.core.b.BillingKeys;

/**
 * Initializes the third-party SDKs, the image loader and the billing keys once per process, before
 * any activity runs.
 */
public class WallpapersApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Initialize the Facebook SDK
		com.facebook.h.a(getApplicationContext());

		// Create global configuration and initialize the loader with this config
		e_2 config = new e_2.a_2(getApplicationContext())
			.a(2)
			.a();
		
		d_2.a().a(config);
		
		// Parse keys
		o.a(this, "YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");
		// Handle notifications with this Activity
		PushService.a(this, LoadConfigurationActivity.class);
		// BillingKeys.registerLicenses runs here so that BillingKeys.publicKeys is filled before
		// SaveActivity builds its billing client.
		am.b().A();
		// set in-app purchase keys
		BillingKeys.registerLicenses();
		// batch initialize
		Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));
	}

}
