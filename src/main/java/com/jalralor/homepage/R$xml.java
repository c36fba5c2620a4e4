/*
 * Declares no xml resource identifiers; the class has no members.
 */
package com.jalralor.homepage;

public final class R$xml {}
