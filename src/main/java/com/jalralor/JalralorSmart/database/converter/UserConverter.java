/*
 * Abstract class with no members and no conversions of its own.
 */
package com.jalralor.JalralorSmart.database.converter;

public abstract class UserConverter {

}
