/*
 * Declares a holder class for mipmap resource IDs that has no fields.
 */
package com.jalralor.weather;

public final class R$mipmap {
}
