/*
 * Rating prompt that a tap outside or the back key cannot dismiss, so the user must pick one of
 * three buttons. Each choice stores an int under "count" through PreferenceStore and closes the
 * screen. Opening the screen already stores 1 without closing it.
 */
package com.lanlalin.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlalin.R;
import com.lanlalin.core.c.PreferenceStore;

public class RateActivity extends Activity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_layout);

        setFinishOnTouchOutside(false);

        TextView holoTextView = (TextView) findViewById(android.R.id.title);
        TextView pre10TextView = (TextView) findViewById(R.id.dialog_rate_app_tv);

        if (holoTextView != null) {
            holoTextView.setSingleLine(false);
        } else {
            pre10TextView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.rate_ok).setOnClickListener(this);
        findViewById(R.id.rate_later).setOnClickListener(this);
        findViewById(R.id.rate_never).setOnClickListener(this);
        // Storing 1 on open means the saved count is already 1 even if the user never presses a
        // button.
        recordRateChoice(1, false);

    }

    /**
     * Left empty so the back key does nothing and the dialog stays open.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rate_ok:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.google_play_link)));
                startActivity(intent);
            // Also reached from rate_ok, which has no break: after opening the link resource, a
            // rating also stores -1 and finishes.
            case R.id.rate_never:
                recordRateChoice(-1, true);
                break;
            case R.id.rate_later:
                recordRateChoice(1, true);
                break;
        }
    }

    private void recordRateChoice(int count, boolean closeActivity) {
        new PreferenceStore(this).setInt("count", count);
        if (closeActivity) {
            finish();
        }
    }

}
