/*
 * Declares no handlers; the clock dialog takes the adaptive dialog's events unchanged.
 */
package com.example.myapplication.base

class DeskClockDialogEvent : AdaptiveActionDialogEvent()
