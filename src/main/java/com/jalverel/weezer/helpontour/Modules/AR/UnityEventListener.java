/*
 * Callback interface that receives a single string message per call.
 */
package com.jalverel.weezer.helpontour.Modules.AR;

public interface UnityEventListener{
    void onMessage(String message);
}
