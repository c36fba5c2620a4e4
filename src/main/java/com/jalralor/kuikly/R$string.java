/*
 * Empty holder for the kuikly package's string resource identifiers.
 */
package com.jalralor.kuikly;

public final class R$string {
}
