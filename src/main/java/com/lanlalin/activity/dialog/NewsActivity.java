/*
 * Opens a news page by handing its web view and progress bar to HtmlLoadTask, run with the news
 * URL string resource as its only argument.
 */
package com.lanlalin.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanlalin.R;
import com.lanlalin.core.tasks.HtmlLoadTask;

public class NewsActivity extends Activity {
    private WebView newsWebView;
    private ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_layout);
        newsWebView = (WebView) findViewById(R.id.news_wv);
        loadingBar = (ProgressBar) findViewById(R.id.news_loading_pb);
        new HtmlLoadTask(getBaseContext(), newsWebView, loadingBar).execute(getResources().getString(R.string.news_url));
    }
}
