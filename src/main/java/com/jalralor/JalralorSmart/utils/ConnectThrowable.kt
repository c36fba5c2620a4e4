/*
 * Defines a plain Throwable subclass that carries only a message string.
 */
package com.jalralor.JalralorSmart.utils

class ConnectThrowable(message: String) : Throwable(message)
