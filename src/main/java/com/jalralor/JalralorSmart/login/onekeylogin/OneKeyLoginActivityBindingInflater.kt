/*
 * Wraps ActivityOneKeyLoginBinding.inflate as a one-argument function, so the activity's view
 * binding can be built from a LayoutInflater.
 */
package com.jalralor.JalralorSmart.login.onekeylogin

import android.view.LayoutInflater
import com.jalralor.account.databinding.ActivityOneKeyLoginBinding

internal class OneKeyLoginActivityBindingInflater : Function1<LayoutInflater, ActivityOneKeyLoginBinding> {
    override fun invoke(inflater: LayoutInflater) = ActivityOneKeyLoginBinding.inflate(inflater)
}
