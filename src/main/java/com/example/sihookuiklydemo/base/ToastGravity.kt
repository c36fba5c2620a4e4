package com.example.sihookuiklydemo.base

/**
 * Where ToastDialogView places its card on the page.
 */
enum class ToastGravity {
    TOP,
    CENTER,
    BOTTOM
}
