/*
 * Lists the two duration kinds, massage and heat.
 */
package com.example.sihookuiklydemo.common;

public enum ChairDurationType {
    MASSAGE,
    HEAT
}
