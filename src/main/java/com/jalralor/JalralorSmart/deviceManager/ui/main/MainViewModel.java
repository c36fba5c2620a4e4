/*
 * Empty ViewModel that holds no state and defines no behaviour of its own.
 */
package com.jalralor.JalralorSmart.deviceManager.ui.main;

import androidx.lifecycle.ViewModel;

public final class MainViewModel extends ViewModel {
    }
