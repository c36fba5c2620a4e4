/*
 * Exposes the generated view binding's inflate function as a property of DeskDmActivity.
 */
package com.jalralor.JalralorSmart.deviceManager.desk

import android.view.LayoutInflater
import com.jalralor.desk.databinding.ActivityDeskDmBinding

internal val DeskDmActivity.DeskDmActivity1: (LayoutInflater) -> ActivityDeskDmBinding
 get() = ActivityDeskDmBinding::inflate
