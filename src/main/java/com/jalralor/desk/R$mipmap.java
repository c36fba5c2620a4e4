/*
 * Declares no members, so no mipmap resource ID can be read from it.
 */
package com.jalralor.desk;

public final class R$mipmap {
}
