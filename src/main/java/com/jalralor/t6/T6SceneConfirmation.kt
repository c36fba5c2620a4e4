/*
 * Tracks whether a device has reported back a requested scene: the target waist strength, shoulder
 * strength and minutes, plus four confirmation flags. Each accept call compares one reported value
 * with its target. On a match it returns a copy with one flag set, so callers must keep the
 * returned object. Null means the report did not match or came from an unhandled state. confirmed
 * turns true only once all four flags are set, in any order, and acceptsCountdown checks countdown
 * reports without changing anything.
 */
package com.jalralor.t6

internal data class T6SceneConfirmation(
    val operationId: Int,
    val waistStrength: Int,
    val shoulderStrength: Int,
    val minutes: Int,
    val waistStrengthConfirmed: Boolean = false,
    val shoulderStrengthConfirmed: Boolean = false,
    val waistTimeConfirmed: Boolean = false,
    val shoulderTimeConfirmed: Boolean = false
) {
    val confirmed: Boolean
        get() = waistStrengthConfirmed &&
            shoulderStrengthConfirmed &&
            waistTimeConfirmed &&
            shoulderTimeConfirmed

    /**
     * Null covers both an unknown stateId and a strength mismatch, so callers cannot tell the two
     * apart; e.g. with waistStrength 5, stateId 4110 and strength 5 give a copy with
     * waistStrengthConfirmed set.
     */
    fun acceptStrength(stateId: Int, strength: Int): T6SceneConfirmation? {
        return when (stateId) {
            // device waist strength state
            4110 ->
                takeIf { strength == waistStrength }
                    ?.copy(waistStrengthConfirmed = true)
            // device shoulder strength state
            4112 ->
                takeIf { strength == shoulderStrength }
                    ?.copy(shoulderStrengthConfirmed = true)
            else -> null
        }
    }

    fun acceptTime(stateId: Int, time: Int): T6SceneConfirmation? {
        // Minutes are checked before the stateId, and the single minutes target is used for both
        // the waist and the shoulder time.
        return takeIf { time == minutes }
            ?.let {
                when (stateId) {
                    // device shoulder time state
                    4432 ->
                        copy(shoulderTimeConfirmed = true)
                    // device waist time state
                    4454 ->
                        copy(waistTimeConfirmed = true)
                    else -> null
                }
            }
    }

    /**
     * The minutes parameter shadows the property, which is why the target is read below as
     * this.minutes.
     */
    fun acceptsCountdown(stateId: Int, minutes: Int): Boolean {
        val currentStrength = when (stateId) {
            // shoulder countdown state
            4434 -> shoulderStrength
            // waist countdown state
            4456 -> waistStrength
            else -> return false
        }
        // A side with a positive target strength accepts any remaining time from 1 up to the
        // target, e.g. a target of 20 accepts 1 to 20 but not 0 or 21; a side whose strength is 0
        // or below accepts only 0.
        return if (currentStrength > 0) {
            minutes in 1..this.minutes
        } else {
            minutes == 0
        }
    }
}
