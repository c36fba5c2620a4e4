/*
 * Yes-or-no gate for bridge calls; it takes no arguments, so implementations carry their own
 * context.
 */
package com.jalralor.JalralorSmart.service;

public interface AiBridgeOriginValidator {
    boolean isAllowed();
}
