/*
 * Empty AndroidX ViewModel with no state or behavior beyond its base class.
 */
package com.jalralor.b100i;

import androidx.lifecycle.ViewModel;

public final class BseriesOtaViewModel extends ViewModel {
}
