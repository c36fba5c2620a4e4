/*
 * An empty holder class for layout resource ids; it declares no fields.
 */
package com.jalralor.mqtt;

public final class R$layout {
}
