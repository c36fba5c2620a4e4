package com.example.sihookuiklydemo.utils

/**
 * Pairs one massage mode's on and off image paths with its display name.
 */
data class MassageModeBean(
    val resPath: String,
    private val offResPath: String,
    val name: String
)
