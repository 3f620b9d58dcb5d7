/*
 * Fetches a URL's body with an HTTP GET through the Apache HttpClient and returns it as one
 * string. fetchUrl builds and sends the request, readStream joins the response lines, and each
 * call creates its own client and shuts down its connection manager afterwards.
 */
package com.syvitix.donttouchmyphone.c;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebService {

    private static String TAG = WebService.class.getSimpleName();

    private static String readStream(InputStream is) throws IOException {
        BufferedReader buffReader = new BufferedReader(new InputStreamReader(is));
        String line, result = "";
        try {
            while (null != (line = buffReader.readLine())) result += line;
        } finally {
            is.close();
        }
        return result;
    }

    public static String fetchUrl(String url){
        // Stays empty if any exception is thrown, including a bad URI, so a failed fetch returns
        // "" instead of throwing.
        String text = "";
        HttpClient httpclient = new DefaultHttpClient();
        try {
            // Spaces are encoded, and the request is sent to this encoded URI.
            URI uri = new URI(url.replace(" ", "%20"));
            Log.e("my webservice", "Login : " + uri );

            HttpResponse response = httpclient.execute(new HttpGet(uri));
            InputStream inputStream = response.getEntity().getContent();
            if (inputStream != null) {
                text = readStream(inputStream);
            } else {
                text = "Did not work!";
            }
        } catch (Exception e) {
            Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
        } finally {
            // Runs on both success and failure, releasing the client made for this call.
            httpclient.getConnectionManager().shutdown();
        }
        return text;
    }

}
