/*
 * Four font weights that the typography's TextStyle entries take.
 */
package com.example.sihookuiklydemo.theme;

public enum FontWeight {
    NORMAL,
    MEDIUM,
    SEMISOLID,
    BOLD;
}
