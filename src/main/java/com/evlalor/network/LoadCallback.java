/*
 * Callback contract with one success signal and one error signal carrying a message.
 */
package com.evlalor.network;

public interface LoadCallback {
    void onLoaded();
    void onError(String msg);
}
