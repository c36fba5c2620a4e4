// Stand-in for the Telink OTA library (com.telink.ota), which is not in the build: the OTA protocol versions.
package com.telink.ota.foundation;

public enum OtaProtocol {
    Legacy
}
