/*
 * An empty holder class for drawable resource ids; it declares no fields.
 */
package com.jalralor.mqtt;

public final class R$drawable {
}
