/*
 * Turns a latitude and longitude into a street address. It sends an HTTP GET to a geocoding JSON
 * endpoint and returns the formatted_address of the first result, or an empty string when the
 * request, parsing or lookup fails.
 */
package com.cyretra.pay2.api;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeocode {
    public static String getFromLocation(double latitude,double longitude){
     String URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=false";
   String response = "";
    String results="";
    try
    {

    		// If this call throws, response stays empty, the JSON parse below fails, and the
    		// method returns the empty result.
    		response=CustomHttpClient.executeHttpGet(URL);
       
    }
    catch(final IOException e)
    {
    	
       e.printStackTrace();
    }
    catch(final Exception e)
    {
       e.printStackTrace();
    }
    final JSONArray responseArray;
    try {
        final JSONObject responseObject = new JSONObject(response);
        responseArray = responseObject.getJSONArray("results");
    } catch(final JSONException e) {
      System.out.println("result catch="+results);
        return results;
    }
    // only the first result is used
    for(int index = 0;index < 1;index++){
        try {
            // An empty results array makes getJSONObject(0) throw, which is caught and returns the
            // still-empty result.
            final JSONObject resultObject = responseArray.getJSONObject(index);
            results = resultObject.getString("formatted_address");
        } catch(final JSONException e) {
            e.printStackTrace();
            return results;
        }
    }

    return results;
 
}
}
