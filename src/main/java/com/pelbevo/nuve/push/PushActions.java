/*
 * Intent action strings for GCM registration and message broadcasts, which
 * PushNotificationReceiver matches.
 */
package com.pelbevo.nuve.push;

public class PushActions {
    public static String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static String REGISTER = "com.google.android.c2dm.intent.REGISTER";
    public static String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
}
