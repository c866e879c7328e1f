/*
 * Creates one holder lazily on the first getInstance call; its public client field gives every
 * caller the same DefaultHttpClient.
 */
package com.seldanex.sape.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientHolder {
    private HttpClientHolder() {}
    private static HttpClientHolder instance = null;
    public static HttpClientHolder getInstance() {
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance;
    }

    public HttpClient client = new DefaultHttpClient();
}
