// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: what a scan found about a device.
package com.jieli.jl_bt_ota.model;

public class BleScanMessage {
}
