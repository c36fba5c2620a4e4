/*
 * Declares the empty final class R$drawable, which has no fields or methods.
 */
package com.jalralor.thirdauth;

public final class R$drawable {
}
