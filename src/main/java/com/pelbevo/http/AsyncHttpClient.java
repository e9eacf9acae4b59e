/*
 * Runs each GET or form POST on a shared thread pool. send opens an HttpURLConnection and writes
 * the encoded RequestParams as the body when there are any. It then reads the status, body and
 * headers and passes them to the handler's sendResult, which moves the callback onto the handler's
 * own looper. A status below 300 succeeds. A status of 300 or more carries an IOException naming
 * it, alongside the body and headers. A connection or read failure passes status 0 with null
 * headers and body.
 */
package com.pelbevo.http;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests off the UI thread with HttpURLConnection; a status of 300 or more, or an
 * exception, reaches the handler's onFailure.
 */
public class AsyncHttpClient {

    /**
     * A cached pool makes a new thread when none is idle and reuses finished ones, so requests
     * never queue behind each other. Being static, it is shared by every client instance.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public void get(String url, AsyncHttpResponseHandler handler) {
        send("GET", url, null, handler);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        send("POST", url, params, handler);
    }

    private void send(final String method, final String url, final RequestParams params,
            final AsyncHttpResponseHandler handler) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    if (params != null) {
                        byte[] body = params.encode().getBytes("UTF-8");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    // A status of 400 or more has its body on the error stream, and getErrorStream
                    // may return null, which read turns into an empty array. A 3xx answer is read
                    // from the normal input stream.
                    byte[] responseBody = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                    handler.sendResult(status, headers(connection), responseBody,
                            status < 300 ? null : new IOException("HTTP " + status));
                }
                catch (IOException e) {
                    // Status 0 marks that no HTTP answer was obtained at all.
                    handler.sendResult(0, null, null, e);
                }
                finally {
                    if (connection != null)
                        connection.disconnect();
                }
            }
        });
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            in.close();
        }
        return out.toByteArray();
    }

    private static Header[] headers(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<Header>();
        // getHeaderFields keys the status line under null, so that entry is skipped. A field with
        // several values yields one Header per value, e.g. two Set-Cookie lines give two headers.
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet())
            if (field.getKey() != null)
                for (String value : field.getValue())
                    headers.add(new BasicHeader(field.getKey(), value));
        return headers.toArray(new Header[headers.size()]);
    }
}
