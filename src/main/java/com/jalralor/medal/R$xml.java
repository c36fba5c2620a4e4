/*
 * Declares an empty final class with no fields or methods.
 */
package com.jalralor.medal;

public final class R$xml {
}
