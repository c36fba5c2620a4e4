/*
 * Declares a holder class for drawable resource IDs that has no fields.
 */
package com.jalralor.weather;

public final class R$drawable {
}
