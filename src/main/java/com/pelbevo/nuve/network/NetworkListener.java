/*
 * Declares two no-argument callbacks, play() and pause(), for implementing classes.
 */
package com.pelbevo.nuve.network;

public interface NetworkListener {
    public void play();
    public void pause();
}
