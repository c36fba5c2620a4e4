/*
 * Hands a bridge response, already serialised as JSON text, back to its receiver.
 */
package com.jalralor.JalralorSmart.service;

public interface AiBridgeResponseDispatcher {
    void dispatch(String responseJson);
}
