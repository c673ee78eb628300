/*
 * Builds the about screen. It turns an HTML string resource into styled text and shows the
 * installed package's version name. It then walks two index-matched arrays of text views and view
 * ids so each link view gets link handling. If the package lookup fails, the version view keeps
 * its layout text and the stack trace is printed.
 */
package com.lanlalin.activity.dialog;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.lanlalin.R;

public class AboutActivity extends Activity {

    private TextView versionText;
    private TextView aboutText;
    private TextView googleLink;
    private TextView facebookLink;
    private TextView vkontakteLink;
    private TextView rateLink;
    private TextView siteLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);

        aboutText = (TextView) findViewById(R.id.about_text_tv);
        // The resource is cast to String, so it must be a plain string; Html.fromHtml then turns
        // its markup into styled text.
        String unescaped = (String) getResources().getText(R.string.about_text);
        aboutText.setText(Html.fromHtml(unescaped));

        versionText = (TextView) findViewById(R.id.version_number);
        try {
            String ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(ver);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The two arrays are paired by index, so they must keep the same length and order.
        TextView[] array = {siteLink, googleLink, facebookLink, vkontakteLink, rateLink};
        int[] linkIds = {R.id.about_site, R.id.about_google_link, R.id.about_facebook_link, R.id.about_vkontakte_link, R.id.about_rate};

        for (int i = 0; i < array.length; i++) {
            makeLinksClickable(array[i], linkIds[i]);
        }
    }
    
    /**
     * Finds the view by id and gives it LinkMovementMethod, which lets links inside its text
     * respond to taps.
     */
    private void makeLinksClickable(TextView tv, int id) {
        tv = (TextView) findViewById(id);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
