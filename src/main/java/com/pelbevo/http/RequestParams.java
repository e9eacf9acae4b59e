/*
 * Keeps form fields in insertion order, and encode joins them into a UTF-8 URL-encoded body such
 * as a=1&b=x+y.
 */
package com.pelbevo.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a request, sent as an application/x-www-form-urlencoded body.
 */
public class RequestParams {

    /**
     * The LinkedHashMap keeps the order of first insertion; putting a key again replaces its value
     * in place.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    String encode() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            // A null value still sends its key, as "key=".
            if (entry.getValue() != null)
                body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
