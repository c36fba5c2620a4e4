/*
 * Declares an empty final class with no mipmap resource id fields.
 */
package com.jalralor.deviceh100;

public final class R$mipmap {
}
