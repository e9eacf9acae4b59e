package com.pelbevo.uygulamam.api;

/**
 * KEY is the first argument of each RestClient call, e.g. getApps.
 */
public class Constants {
    // Sent with every backend call; the backend answers only requests that carry it.
    public static final String KEY = "d8a1c3f07e5b4a92";
}
