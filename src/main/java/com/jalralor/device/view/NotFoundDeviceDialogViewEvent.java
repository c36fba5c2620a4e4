/*
 * Empty final subclass of JalralorBaseDialogViewEvent that adds no members of its own.
 */
package com.jalralor.device.view;

import com.example.sihookuiklydemo.common.JalralorBaseDialogViewEvent;

public final class NotFoundDeviceDialogViewEvent extends JalralorBaseDialogViewEvent {
}
