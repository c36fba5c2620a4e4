/*
 * Has no members and so exposes no style resource IDs.
 */
package com.jalralor.desk;

public final class R$style {
}
