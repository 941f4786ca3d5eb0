package com.oppo.mobad.biz.core;

/**
 * Marker of the fetch-path listeners.
 */
public interface BaseListener {
}
