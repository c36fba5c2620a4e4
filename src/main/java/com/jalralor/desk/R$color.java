/*
 * Declares no members, so it offers no color resource IDs at all.
 */
package com.jalralor.desk;

public final class R$color {
}
