// Stand-in for the Telink OTA library (com.telink.ota), which is not in the build: the settings of one firmware transfer.
package com.telink.ota.foundation;

public class OtaSetting {
    public OtaProtocol protocol;
    public String firmwarePath;
    public String firmwareVersion;
    public boolean versionCompare;
    public int pduLength = 16;
    public boolean sendOTAVersion;
    public boolean sendFwIndex;
    public boolean bootloaderModeEnable;
    public boolean secureBootEnable;
    public int readInterval;
    public int timeout;
}
