/*
 * Holder for this module's color resource IDs; it declares no fields.
 */
package com.jalralor.deviceb100i;

public final class R$color {
}
