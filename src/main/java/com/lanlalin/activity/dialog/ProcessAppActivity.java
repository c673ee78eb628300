/*
 * Two-button prompt. Delete logs an analytics event and opens the system app details page for the
 * package named in the data URI. Cancel logs its own event. Both buttons then close this screen.
 */
package com.lanlalin.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanlalin.R;
import com.lanlalin.core.EventLogger;

public class ProcessAppActivity extends Activity implements View.OnClickListener {

    private Button cancelButton;
    private Button deleteButton;
    private EventLogger analytics = new EventLogger(ProcessAppActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.process_layout);
        deleteButton = (Button) findViewById(R.id.process_delete);
        cancelButton = (Button) findViewById(R.id.process_cancel);
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.process_delete:
                analytics.sendEvent("Preview", "freedom", "press delete", 0L);
                Intent intent = new Intent();
                // This settings action with a "package:" URI opens the details page for that
                // package name, where the user can uninstall or disable it.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:cc.madkite.freedom"));
                startActivity(intent);
                // Finishing right after startActivity leaves the settings page on top and removes
                // this prompt from the back stack.
                this.finish();
                break;
            case R.id.process_cancel:
                analytics.sendEvent("Preview", "freedom", "press cancel", 0L);
                this.finish();
                break;
            default:
                break;
        }
    }
}
