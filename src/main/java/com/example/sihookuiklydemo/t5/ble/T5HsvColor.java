/*
 * Holds an immutable hue, saturation and value triple with value-based equality, so two colors
 * with the same three numbers are equal and hash alike.
 */
package com.example.sihookuiklydemo.t5.ble;

/**
 * T5 的 HSV 颜色。
 */
final class T5HsvColor {
    private final int hue;
    private final int saturation;
    private final int value;

    public T5HsvColor(int hue, int saturation, int value) {
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
    }

    public final int getHue() {
        return hue;
    }

    public final int getSaturation() {
        return saturation;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false; the class is final, so this
        // check keeps equals symmetric.
        if (!(other instanceof T5HsvColor)) {
            return false;
        }
        T5HsvColor color = (T5HsvColor) other;
        if (hue != color.hue) {
            return false;
        }
        if (saturation != color.saturation) {
            return false;
        }
        return value == color.value;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so (1, 2, 3) gives (1 * 31 + 2) * 31 + 3 =
        // 1026.
        return (Integer.hashCode(hue) * 31 + Integer.hashCode(saturation)) * 31 + Integer.hashCode(value);
    }

    @Override
    public String toString() {
        return "T5HsvColor(hue=" + hue + ", saturation=" + saturation + ", value=" + value + ")";
    }
}
