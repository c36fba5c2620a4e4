// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the OTA options.
package com.jieli.jl_bt_ota.model;

public class BluetoothOTAConfigure {
    private String firmwareFilePath;

    public String getFirmwareFilePath() {
        return firmwareFilePath;
    }

    public void setFirmwareFilePath(String firmwareFilePath) {
        this.firmwareFilePath = firmwareFilePath;
    }
}
