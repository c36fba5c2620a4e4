/*
 * Empty public final class in the feedback package with no fields or methods.
 */
package com.jalralor.feedback;

public final class R$string {
}
