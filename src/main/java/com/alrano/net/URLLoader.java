/*
 * Each load runs on its own new thread, reads the body in 4096-byte chunks, decodes it as UTF-8
 * and posts one EVENT_COMPLETE to the main looper. Any exception ends the reading and is logged,
 * and the event still carries whatever bytes arrived before it.
 */
package com.alrano.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alrano.event.EventHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a URL in a background thread and raises EVENT_COMPLETE with the body on the main thread,
 * so handlers added right after load() still get it. A failed request raises what was read.
 */
public class URLLoader {

    public EventHandler<Object> EVENT_COMPLETE = new EventHandler<Object>();

    public void load(final String url) {
        new Thread(() -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // An HTTP error status makes getInputStream throw, so such a reply is raised as an
                // empty string.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.i("URLLoader", "load failed: " + url + " " + e);
            }
            final String result = new String(body.toByteArray(), StandardCharsets.UTF_8);
            // Posting to the main looper runs the handlers on the main thread, after the work the
            // main thread is doing now.
            new Handler(Looper.getMainLooper()).post(() -> EVENT_COMPLETE.execute(URLLoader.this, result));
        }).start();
    }
}
