/*
 * Runs one HTTP GET off the main thread and hands the body, or null on failure, to an
 * ICallbackCalculo. doInBackground calls fetch in the background, and onPostExecute then calls
 * notifyResult on the main thread, which invokes the callback. Each instance can run once, as with
 * any AsyncTask.
 */
package com.bravalin.util;

import android.os.AsyncTask;

import com.bravalin.model.bean.ICallbackCalculo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RequestTask extends AsyncTask<String, String, String> {

    private final ICallbackCalculo callback;

    public RequestTask(ICallbackCalculo callback) {
        this.callback = callback;
    }

    /**
     * Performs a GET on the first URL and returns the response body, or null on failure.
     */
    protected String fetch(String... uri) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        String responseString = null;
        try {
            // Only the first URL is used; any further arguments are ignored.
            response = httpclient.execute(new HttpGet(uri[0]));
            StatusLine statusLine = response.getStatusLine();
            // Only status 200 yields a body, decoded with the platform default charset by
            // toString.
            if (200 == statusLine.getStatusCode()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                responseString = out.toString();
            } else { // Fecha a conexão
                if (response.getEntity() != null) {
                    response.getEntity().getContent().close();
                }
                // This IOException is caught just below, so any non-200 status also ends with a
                // null result.
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) { // Faz nada
        } catch (IOException e) { // Faz nada
        }
        return responseString;
    }

    protected void notifyResult(String result) {
        super.onPostExecute(result);
        // The callback is invoked on the main thread, including with a null result after a
        // failure.
        callback.calculou(result);
    }

    @Override
    protected String doInBackground(String... uri) {
        return fetch(uri);
    }

    @Override
    protected void onPostExecute(String result) {
        notifyResult(result);
    }
}
