/*
 * Has no fields, so no xml resource ID is reachable through it.
 */
package com.jalralor.desk;

public final class R$xml {
}
