package com.fenrilio.helper.app;

/**
 * Marker of the callbacks that screens register with setAppCallBack and others look up by class.
 */
public interface AppCallBack {
}
