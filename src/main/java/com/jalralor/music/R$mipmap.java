/*
 * An empty holder class for mipmap resource ids; it declares no fields.
 */
package com.jalralor.music;

public final class R$mipmap {
}
