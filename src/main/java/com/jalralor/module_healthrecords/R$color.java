/*
 * Holds no color resource identifiers; the class has no members.
 */
package com.jalralor.module_healthrecords;

public final class R$color {
}
