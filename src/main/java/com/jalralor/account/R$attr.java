/*
 * An empty final class that declares no identifiers of its own.
 */
package com.jalralor.account;

public final class R$attr {
}
