/*
 * Wraps one integer support level as a value object whose equality, hash and string form all come
 * from that level alone.
 */
package com.jalralor.module_c300i.moreSetting;

public final class ModeSupportWaist {

    private int supportLevel;

    public ModeSupportWaist(int supportLevel) {
        this.supportLevel = supportLevel;
    }

    public final int getSupportLevel() {
        return this.supportLevel;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual;
        if (this == other || other instanceof ModeSupportWaist && this.supportLevel == ((ModeSupportWaist) other).supportLevel) {
            isEqual = true;
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns its argument unchanged, so a level of 3 hashes to 3, and equal
        // levels always give equal hashes.
        return Integer.hashCode(this.supportLevel);
    }

    @Override
    public String toString() {
        return "ModeSupportWaist(supportLevel=" + this.supportLevel + ")";
    }
}
