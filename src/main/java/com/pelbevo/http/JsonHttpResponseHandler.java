package com.pelbevo.http;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Parses a successful answer as a JSON object; one that does not parse is a failure.
 */
public class JsonHttpResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Only a top-level object parses. An empty body or a JSON array throws JSONException
            // and reaches onFailure with the raw bytes and the original status.
            onSuccess(statusCode, headers, new JSONObject(new String(responseBody, "UTF-8")));
        }
        catch (JSONException e) {
            onFailure(statusCode, headers, responseBody, e);
        }
        catch (UnsupportedEncodingException e) {
            onFailure(statusCode, headers, responseBody, e);
        }
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }
}
