/*
 * Static helpers that send GET and POST requests through one shared AsyncHttpClient, passing the
 * caller's params and handler straight through; responses arrive later in the handler, not as
 * return values.
 */
package com.evlalor.network;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.stickerb.settings.AppSettings2;

public class HttpHelper {

    /**
     * One client instance serves every call from both methods.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        boolean wasEnabled=AppFlags.enabled;
        client.post(url, params, responseHandler);
        // flips the shared flag when the settings flag is on
        if(AppSettings2.enabled) AppFlags.enabled=!wasEnabled;
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

}
