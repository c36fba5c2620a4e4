/*
 * Adds nothing to the base dialog event; DeskClockDialogEvent builds on it.
 */
package com.example.myapplication.base

import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent

open class AdaptiveActionDialogEvent : JalralorBaseDialogViewEvent()
