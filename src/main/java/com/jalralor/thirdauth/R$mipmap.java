/*
 * Declares the empty final class R$mipmap, which has no fields or methods.
 */
package com.jalralor.thirdauth;

public final class R$mipmap {
}
