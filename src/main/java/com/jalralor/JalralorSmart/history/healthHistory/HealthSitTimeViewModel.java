/*
 * Empty ViewModel with no state, which the sit-time fragment requests by class.
 */
package com.jalralor.JalralorSmart.history.healthHistory;

import androidx.lifecycle.ViewModel;

public final class HealthSitTimeViewModel extends ViewModel {
    }
