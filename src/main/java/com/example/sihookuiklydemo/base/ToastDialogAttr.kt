/*
 * Holds the toast message and its placement, which is centred by default.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeAttr

public class ToastDialogAttr : ComposeAttr() {
    var msg: String? = null
    var toastGravity: ToastGravity = ToastGravity.CENTER

}
