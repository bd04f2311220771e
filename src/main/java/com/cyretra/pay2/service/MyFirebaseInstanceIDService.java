/*
 * One static string shared across the app, starting empty.
 */
package com.cyretra.pay2.service;

// Holds the push token; no push library is in this build, so it stays empty.
public class MyFirebaseInstanceIDService {
    public static String refreshedToken = "";
}
