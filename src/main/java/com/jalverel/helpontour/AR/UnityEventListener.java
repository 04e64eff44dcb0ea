/*
 * Callback type whose single method receives one string message per call.
 */
package com.jalverel.helpontour.AR;

public interface UnityEventListener {
    public void onMessage(String message);
}
