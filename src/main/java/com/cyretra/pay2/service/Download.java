/*
 * Turns CustomHttpClient's exceptions into an empty result for callers that treat "" as no reply;
 * the stack trace is printed.
 */
package com.cyretra.pay2.service;

import com.cyretra.pay2.api.CustomHttpClient;

public class Download {

    // Returns the body of a GET of url, or "" on any failure.
    public static String getText(String url) {
        try {
            return CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
