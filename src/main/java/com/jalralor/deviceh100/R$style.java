/*
 * Declares an empty final class with no style resource id fields.
 */
package com.jalralor.deviceh100;

public final class R$style {
}
