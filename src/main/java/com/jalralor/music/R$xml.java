/*
 * An empty holder class for XML resource ids; it declares no fields.
 */
package com.jalralor.music;

public final class R$xml {
}
