/*
 * Holds the data for one health-plan card: a background image, a title, body text and two private
 * flags for completed and recommended. Equality, hash and text form are written by hand over all
 * five fields. Two cards with the same text therefore differ when their completion or
 * recommendation state differs.
 */
package com.example.sihookuiklydemo.c300i.c300iModle

class C300iHealthPlanItem(
    val backgroundImage: String,
    val textTitle: String,
    val textContent: String,
    private val isComplete: Boolean,
    private val isRecommend: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is C300iHealthPlanItem) return false
        if (backgroundImage != other.backgroundImage) return false
        if (textTitle != other.textTitle) return false
        if (textContent != other.textContent) return false
        if (isComplete != other.isComplete) return false
        if (isRecommend != other.isRecommend) return false
        return true
    }

    /**
     * Combines the fields in the same order that equals checks them, multiplying by 31 each step,
     * so items that are equal always get the same hash.
     */
    override fun hashCode(): Int {
        var result = backgroundImage.hashCode()
        result = 31 * result + textTitle.hashCode()
        result = 31 * result + textContent.hashCode()
        result = 31 * result + isComplete.hashCode()
        result = 31 * result + isRecommend.hashCode()
        return result
    }

    override fun toString(): String {
        return "C300iHealthPlanItem(backgroundImage=$backgroundImage, textTitle=$textTitle, textContent=$textContent, isComplete=$isComplete, isRecommend=$isRecommend)"
    }
}
