/*
 * Declares an empty final class with no array resource id fields.
 */
package com.jalralor.deviceh100;

public final class R$array {
}
