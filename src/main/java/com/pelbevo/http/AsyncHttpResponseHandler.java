/*
 * Hands a request's outcome back through a Handler bound when the object is made. sendResult runs
 * on the client's worker thread, and the posted task calls onSuccess when no error is attached and
 * onFailure otherwise. Subclasses override those two.
 */
package com.pelbevo.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Receives the answer of an AsyncHttpClient request on the Looper of the thread that made the
 * handler.
 */
public class AsyncHttpResponseHandler {

    /**
     * On a thread without a looper, such as a plain worker thread, callbacks fall back to the main
     * looper.
     */
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    void sendResult(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null)
                    onSuccess(statusCode, headers, responseBody);
                else
                    onFailure(statusCode, headers, responseBody, error);
            }
        });
    }
}
