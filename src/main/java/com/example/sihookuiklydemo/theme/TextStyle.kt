/*
 * Describes a text style by typeface, weight, size and letter spacing, with equality, hashing and
 * text form built from those values, so that equal styles can serve as keys in maps or sets.
 */
package com.example.sihookuiklydemo.theme

class TextStyle(
    private val typeface: String?,
    private val weight: FontWeight,
    private val size: Float,
    private val letterSpacing: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextStyle) return false

        if (typeface != other.typeface) return false
        if (weight != other.weight) return false
        // Floats are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches Float.hashCode.
        if (size.compareTo(other.size) != 0) return false
        if (letterSpacing.compareTo(other.letterSpacing) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // A null typeface hashes to 0.
        var result = typeface?.hashCode() ?: 0
        result = 31 * result + weight.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + letterSpacing.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextStyle(typeface=$typeface, weight=$weight, size=$size, letterSpacing=$letterSpacing)"
    }
}
