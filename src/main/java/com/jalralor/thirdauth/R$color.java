/*
 * Declares the empty final class R$color, which has no fields or methods.
 */
package com.jalralor.thirdauth;

public final class R$color {
}
