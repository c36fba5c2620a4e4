/*
 * Lists the four T5 sheet kinds: sedentary, heating, airbag, massage.
 */
package com.example.sihookuiklydemo.t5.component;

public enum T5SheetType {
    SEDENTARY,
    HEATING,
    AIRBAG,
    MASSAGE;
}
