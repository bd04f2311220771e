package com.cyretra.pay2.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {

    // Returns the body of a GET of url, or "" on any failure.
    public static String getText(String url) {
        StringBuilder buffer = new StringBuilder();
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return buffer.toString();
    }
}
