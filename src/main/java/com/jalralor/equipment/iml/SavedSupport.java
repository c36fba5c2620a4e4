/*
 * Immutable wrapper for one support level, compared and hashed by that level alone.
 */
package com.jalralor.equipment.iml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SavedSupport {
    private final int supportLevel;

    public SavedSupport(int supportLevel) {
        this.supportLevel = supportLevel;
    }

    public final int getSupportLevel() {
        return this.supportLevel;
    }

    /**
     * Null and objects of any other type compare unequal.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SavedSupport)) {
            return false;
        } else {
            SavedSupport support = (SavedSupport)other;
            return this.supportLevel == support.supportLevel;
        }
    }

    /**
     * Integer.hashCode returns the value itself, so level 3 hashes to 3 and equal levels always
     * share a hash.
     */
    public int hashCode() {
        return Integer.hashCode(this.supportLevel);
    }

    @NotNull
    public String toString() {
        return "SavedSupport(supportLevel=" + this.supportLevel + ")";
    }
}
