/*
 * Declares a holder class for string resource IDs that has no fields.
 */
package com.jalralor.weather;

public final class R$string {
}
