/*
 * An empty holder class for animation resource ids; it declares no fields.
 */
package com.jalralor.music;

public final class R$anim {
}
