/*
 * Shows a licence page in a web view and, when the starting intent sets the "buttons" extra, lets
 * the user accept or decline it. In that mode the "sku" extra is kept and next stays disabled
 * until the checkbox is ticked. Either button then finishes with an intent carrying the choice and
 * the same sku back to the caller. Without the extra, the checkbox and both buttons are hidden and
 * the page is view-only.
 */
package com.lanlalin.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlalin.R;
import com.lanlalin.core.tasks.HtmlLoadTask;

public class LicenceActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox agreeCheckBox;
    private WebView licenceWebView;
    private Button cancelButton;
    private Button nextButton;
    private ProgressBar loadingBar;
    String sku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licence_layout);
        // The platform title view may be absent from this window; when present it is allowed to
        // wrap over several lines.
        TextView holoTextView = (TextView) findViewById(android.R.id.title);
        if (holoTextView != null) {
            holoTextView.setSingleLine(false);
        }
        agreeCheckBox = (CheckBox) findViewById(R.id.licence_cb);
        nextButton = (Button) findViewById(R.id.licence_next_btn);
        cancelButton = (Button) findViewById(R.id.licence_cancel_btn);
        loadingBar = (ProgressBar) findViewById(R.id.license_loading_pb);
        if (getIntent().getBooleanExtra("buttons", false)) {
            sku = getIntent().getStringExtra("sku");
            agreeCheckBox.setOnCheckedChangeListener(this);
            cancelButton.setOnClickListener(this);
            nextButton.setEnabled(false);
            nextButton.setOnClickListener(this);
        } else {
            agreeCheckBox.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
        licenceWebView = (WebView) findViewById(R.id.licence_wv);
        // Passes the web view and progress bar to HtmlLoadTask and runs it with the licence URL
        // resource as its only argument.
        new HtmlLoadTask(getBaseContext(), licenceWebView, loadingBar).execute(getResources().getString(R.string.license_url));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        nextButton.setEnabled(isChecked);
        // Next's colour follows the checkbox: an opaque blue ARGB value when ticked, an opaque
        // grey one when not.
        if (isChecked)
            nextButton.setTextColor(Color.parseColor("#ff51a9ee"));
        else
            nextButton.setTextColor(Color.parseColor("#ff747474"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.licence_next_btn:
                finishWithResult(true);
                break;
            case R.id.licence_cancel_btn:
                finishWithResult(false);
                break;
            default:
                break;
        }
    }

    private void finishWithResult(boolean isConfirmed) {
        Intent intent = new Intent();
        intent.putExtra("isConfirmed", isConfirmed);
        intent.putExtra("sku", sku);
        // Accept and cancel both return RESULT_OK, so callers must read "isConfirmed" rather than
        // the result code; sku is null if the intent had none.
        setResult(RESULT_OK, intent);
        finish();
    }
}
