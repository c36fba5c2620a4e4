/*
 * Declares an empty final class with no color resource id fields.
 */
package com.jalralor.deviceh100;

public final class R$color {
}
