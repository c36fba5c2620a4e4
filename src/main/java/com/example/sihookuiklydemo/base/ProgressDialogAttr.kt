package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.ComposeAttr

/**
 * ProgressDialogView takes no settings; this exists because ComposeView needs an attr type.
 */
class ProgressDialogAttr : ComposeAttr()
