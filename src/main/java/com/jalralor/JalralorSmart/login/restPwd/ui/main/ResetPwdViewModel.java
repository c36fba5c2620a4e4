/*
 * Declares an empty ViewModel subclass that holds no state or behaviour.
 */
package com.jalralor.JalralorSmart.login.restPwd.ui.main;

import androidx.lifecycle.ViewModel;

public final class ResetPwdViewModel extends ViewModel {
}
