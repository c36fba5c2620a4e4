/*
 * An empty holder class for color resource ids; it declares no fields.
 */
package com.jalralor.mqtt;

public final class R$color {
}
