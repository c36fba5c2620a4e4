/*
 * Empty holder for the kuikly package's mipmap resource identifiers.
 */
package com.jalralor.kuikly;

public final class R$mipmap {
}
