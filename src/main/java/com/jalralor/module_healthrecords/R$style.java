/*
 * Holds no style resource identifiers; the class declares no members.
 */
package com.jalralor.module_healthrecords;

public final class R$style {
}
