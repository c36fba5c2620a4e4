package com.jalralor.lamp.ui.mainlamp;

import androidx.lifecycle.ViewModel;

/**
 * Holds no state; extending ViewModel lets an instance survive configuration changes.
 */
public final class MainLampViewModel extends ViewModel {
}
