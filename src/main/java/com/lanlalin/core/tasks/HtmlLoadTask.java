/*
 * Downloads a page's text on a background thread and shows it in a WebView, then fades out and
 * hides a progress bar. doInBackground passes the address to downloadHtml, and the returned string
 * reaches showHtml through onPostExecute on the UI thread, where it is wrapped in an html and body
 * pair and loaded. The views given to the constructor are only touched in showHtml.
 */
package com.lanlalin.core.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * A HTML-Loader using regular Strings.
 */
public class HtmlLoadTask extends AsyncTask<String, Void, String> {

    private Context context;
    private WebView webView;
    private ProgressBar progressBar;

    public HtmlLoadTask(Context context, WebView webView, ProgressBar progressBar) {
        this.context = context;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    protected String doInBackground(String... params) {
        return downloadHtml(params);
    }

    @Override
    protected void onPostExecute(String htmlString) {
        showHtml(htmlString);
    }

    /**
     * Reads the resource at params[0] line by line; any IOException, including one from a
     * malformed URL, makes it return null instead of the text.
     */
    protected String downloadHtml(String[] params) {
        String htmlString = null;
        StringBuffer buffer = new StringBuffer();
        String line;
        try {
            URL url = new URL(params[0]);
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so a break tag is added after each line to keep
                // the breaks when rendered, e.g. lines "a" and "b" become "a<br>b<br>".
                buffer.append(line + "<br>");
            }
            reader.close();
            htmlString = buffer.toString();
        } catch (IOException e) {
            return htmlString;
        }
        return htmlString;
    }

    protected void showHtml(String html) {
        super.onPostExecute(html);
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) { progressBar.setVisibility(View.GONE);}
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        // The fade-out alone leaves the bar's visibility unchanged, so the listener sets it to
        // GONE once the animation ends.
        progressBar.startAnimation(animation);
        String htmlString = "<html><body>"+html+"</body></html>";
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
    }
}
