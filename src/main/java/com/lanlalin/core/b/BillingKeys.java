/*
 * Fills a static map from the store name "com.google.play" to its public key, then passes three
 * product ids, each paired with that store name, to g.a().
 */
package com.lanlalin.core.b;

import java.util.HashMap;
import java.util.Map;

import org.a.a.g;

/**
 * Contains keys for google play billing
 */
public final class BillingKeys {

	/**
	 * Stays null until registerLicenses runs, and each call replaces it with a new map.
	 */
	public static Map<String, String> publicKeys;

	public static void registerLicenses() {
		publicKeys = new HashMap<String, String>();
		publicKeys.put(
				"com.google.play",
				"YOUR_GOOGLE_PLAY_PUBLIC_KEY");

		g.a().a("pro_version", "com.google.play", "pro_version");
		g.a().a("medium_image", "com.google.play", "medium_image");
		g.a().a("large_image", "com.google.play", "large_image");
	}
}
