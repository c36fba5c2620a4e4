/*
 * Declares the empty final class R$layout, which has no fields or methods.
 */
package com.jalralor.thirdauth;

public final class R$layout {
}
