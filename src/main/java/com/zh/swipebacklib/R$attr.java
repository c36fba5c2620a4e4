/*
 * Declares no attribute resource ids; the class body is empty.
 */
package com.zh.swipebacklib;

public final class R$attr {
}
