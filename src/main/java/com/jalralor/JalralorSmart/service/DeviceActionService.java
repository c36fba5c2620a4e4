/*
 * ARouter provider that runs device actions and opens device pages, each returning a
 * DeviceActionResult. It also lists the supported actions and status fields for a device type. The
 * action constants each equal their own name, so they compare and travel as plain text.
 */
package com.jalralor.JalralorSmart.service;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface DeviceActionService extends IProvider {
    DeviceActionResult execute(@NonNull DeviceActionRequest request);

    DeviceActionResult openDevicePage(@NonNull DevicePageRequest request);

    List<String> supportedActions(@NonNull String deviceType);

    List<String> statusFields(@NonNull String deviceType);

    /**
     * Grouped by blank lines: height and mode control with a status read, then device settings,
     * desk mode, seat climate, and seat support with reminders.
     */
    String SET_HEIGHT = "SET_HEIGHT";
    String ADJUST_HEIGHT = "ADJUST_HEIGHT";
    String STOP_MODE = "STOP_MODE";
    String SET_MODE = "SET_MODE";
    String GET_DEVICE_STATUS = "GET_DEVICE_STATUS";

    String SET_LANGUAGE = "SET_LANGUAGE";
    String SET_UNIT = "SET_UNIT";
    String SET_AMBIENT_LIGHT = "SET_AMBIENT_LIGHT";
    String SET_BREATHING_LIGHT = "SET_BREATHING_LIGHT";
    String SET_VOICE_WAKEUP = "SET_VOICE_WAKEUP";
    String SET_CHILD_LOCK = "SET_CHILD_LOCK";

    String SWITCH_DESK_MODE = "SWITCH_DESK_MODE";
    String SET_VENTILATION = "SET_VENTILATION";
    String SET_HEATING = "SET_HEATING";

    String SET_MASSAGE = "SET_MASSAGE";
    String SET_SUPINE_SUPPORT = "SET_SUPINE_SUPPORT";
    String SET_LUMBAR_SUPPORT = "SET_LUMBAR_SUPPORT";
    String SET_SEDENTARY_REMINDER = "SET_SEDENTARY_REMINDER";
    String SET_DESK_MODE = "SET_DESK_MODE";

    /**
     * Empty holder with a private constructor, so INSTANCE, exposed as companion, is its only
     * instance.
     */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    Companion companion = Companion.INSTANCE;
}
