package com.jalralor.medal;

/**
 * Declares no color resource IDs for this module.
 */
public final class R$color {
}
