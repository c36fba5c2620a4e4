/*
 * Int constants for home item kinds: goal 3, history 4, health 5. Because this is not a Java enum,
 * any int can be passed where these are expected.
 */
package com.jalralor.JalralorSmart.entiy;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomeItemEnum {
    public static final Companion Companion = new Companion(null);
    public static final int HOME_ITEM_GOAL = 3;
    public static final int HOME_ITEM_HEALTH = 5;
    public static final int HOME_ITEM_HISTORY = 4;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
