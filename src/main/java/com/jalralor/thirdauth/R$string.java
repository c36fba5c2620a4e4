/*
 * Declares the empty final class R$string, which has no fields or methods.
 */
package com.jalralor.thirdauth;

public final class R$string {
}
