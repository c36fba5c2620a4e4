/*
 * An empty holder class for string resource ids; it declares no fields.
 */
package com.jalralor.mqtt;

public final class R$string {
}
