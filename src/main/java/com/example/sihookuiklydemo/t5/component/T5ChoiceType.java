/*
 * Package-private choice kinds: mode, level or time.
 */
package com.example.sihookuiklydemo.t5.component;

enum T5ChoiceType {
    MODE,
    LEVEL,
    TIME;
}
