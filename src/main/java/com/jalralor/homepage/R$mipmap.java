/*
 * Declares no mipmap resource identifiers; the class is empty.
 */
package com.jalralor.homepage;

public final class R$mipmap {}
