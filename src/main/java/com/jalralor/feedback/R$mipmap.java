/*
 * Empty public final class in the feedback package that declares no members.
 */
package com.jalralor.feedback;

public final class R$mipmap {
}
