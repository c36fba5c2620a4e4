/*
 * Holds string resource ids for this module, and it declares none.
 */
package com.jalralor.recommend;

public final class R$string {
}
