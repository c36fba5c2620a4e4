/*
 * Declares an empty final class with no string resource id fields.
 */
package com.jalralor.deviceh100;

public final class R$string {
}
