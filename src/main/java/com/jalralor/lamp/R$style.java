/*
 * Empty holder for the lamp package's style resource identifiers.
 */
package com.jalralor.lamp;

public final class R$style {
}
