/*
 * Push setup contract: an entry point plus separate GCM and SNS registration steps.
 */
package com.pelbevo.nuve.push;

public interface BaseNotification {
    public void initialize();

    public void gcm_register();
    public void sns_register();
}
