/*
 * Each report gets a new thread of its own, so a call returns at once and several reports can be
 * in flight. The caller gets nothing back, and the outcome shows only in the log.
 */
package com.belrofen.flap.service.message;

import com.belrofen.flap.util.FLAPLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports a message's view or click to the message server.
 */
public class FLAPMessageReportService {
    /**
     * Sends an HTTP GET to the URI off the UI thread; a failure is logged.
     */
    public void reportAtURI(final String uri) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                    try {
                        // getResponseCode sends the request and waits for the answer; a status of
                        // 400 or more is logged, not retried.
                        int status = connection.getResponseCode();
                        if (status >= 400) {
                            FLAPLog.warn(FLAPMessageReportService.class, "Report at " + uri + " answered " + status);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // A malformed URI raises MalformedURLException, which is an IOException, so it
                    // is logged here as well.
                    FLAPLog.warn(FLAPMessageReportService.class, "Report at " + uri + " failed: " + e);
                }
            }
        }).start();
    }
}
