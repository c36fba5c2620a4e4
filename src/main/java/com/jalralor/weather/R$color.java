/*
 * Declares a holder class for color resource IDs that has no fields.
 */
package com.jalralor.weather;

public final class R$color {
}
