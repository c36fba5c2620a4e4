/*
 * Holds one string resource identifier, error_recordpic, as static int.
 */
package com.jalralor.module_healthrecords;

public final class R$string {

    public static int error_recordpic = 2131886292;
}
