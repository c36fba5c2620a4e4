/*
 * Declares no fields or methods, only the implicit public no-argument constructor.
 */
package com.jalralor.JalralorSmart.ble;

public final class LampDataUtils {
}
