/*
 * Holds one colour as three float components, hue, saturation and value, with value-based
 * equality, hashing and a readable string form.
 */
package com.jalralor.module_c300i.ble;

public final class HsvColor {
    private final float h;
    private final float s;
    private final float v;

    public HsvColor(float h, float s, float v) {
        this.h = h;
        this.s = s;
        this.v = v;
    }

    public final float getH() {
        return this.h;
    }

    public final float getS() {
        return this.s;
    }

    public final float getV() {
        return this.v;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike the ==
        // operator.
        if (this == other || other instanceof HsvColor && (Float.compare(this.h, ((HsvColor) other).h) == 0) && (Float.compare(this.s, ((HsvColor) other).s) == 0) && (Float.compare(this.v, ((HsvColor) other).v) == 0)) {
            isEqual = true;
        } else {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Float.hashCode follows the same bit rules as Float.compare, so equal colours always give
        // equal hashes.
        return (Float.hashCode(this.h) * 31 + Float.hashCode(this.s)) * 31 + Float.hashCode(this.v);
    }

    @Override
    public String toString() {
        return "HsvColor(h=" + this.h + ", s=" + this.s + ", v=" + this.v + ")";
    }
}
