/*
 * Contract for a debug component that is set up through initialize().
 */
package com.pelbevo.nuve.debug;

public interface BaseDebug {
    public void initialize();
}
