/*
 * An empty holder class for style resource ids; it declares no fields.
 */
package com.jalralor.music;

public final class R$style {
}
