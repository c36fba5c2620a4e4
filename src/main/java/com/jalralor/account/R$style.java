/*
 * An empty final class that holds no style identifiers.
 */
package com.jalralor.account;

public final class R$style {
}
