/*
 * Runs one form-encoded POST on a background thread and hands the body to a Listener on the main
 * thread. onPreExecute may show an indeterminate progress dialog. doInBackground encodes the
 * pairs, writes them and reads the whole response. onPostExecute dismisses the dialog before
 * calling the listener. Any exception becomes a logged null result, including the IOException
 * HttpURLConnection throws when reading an error status.
 */
package com.briritia.tvshqip.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Posts name-value pairs form-encoded to a URL in the background. */
public class HttpTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "HttpTask";

    /** Is handed the response body, or null when the post failed. */
    public interface Listener {
        void onResult(String body);
    }

    private final Listener listener;
    private final Context context;
    private final String url;
    private final List<NameValuePair> pairs;
    private final boolean showProgress;
    /**
     * Set only when showProgress is true; onPostExecute checks it for null before dismissing.
     */
    private ProgressDialog progress;

    public HttpTask(Listener listener, Context context, String url, List<NameValuePair> pairs, boolean showProgress) {
        this.listener = listener;
        this.context = context;
        this.url = url;
        this.pairs = pairs;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            // A null title and message with indeterminate set show just a spinner.
            progress = ProgressDialog.show(context, null, null, true);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : pairs) {
                // A separator goes before every pair but the first; an empty list posts an empty
                // body.
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder writes spaces as + and escapes & and non-ASCII as UTF-8 bytes: a b&c
                // becomes a+b%26c and ë becomes %C3%AB. String.valueOf turns a null value into the
                // text null.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the output stream ends the request body before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                // Buffers the whole body in memory until end of stream, then decodes it as UTF-8.
                in.transferTo(body);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "Post to " + url + " failed", e);
            // Null is the listener's signal that the post failed.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String body) {
        if (progress != null) {
            progress.dismiss();
        }
        // With a null listener the result is dropped, but the dialog is still dismissed first.
        if (listener != null) {
            listener.onResult(body);
        }
    }
}
