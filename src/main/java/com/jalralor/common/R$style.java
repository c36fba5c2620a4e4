package com.jalralor.common;

/** Application-specific resources */
public final class R$style {
}
