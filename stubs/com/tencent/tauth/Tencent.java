// Stand-in for the QQ open SDK (com.tencent.tauth), which is not in the build: QQ sign-in goes through the share stand-in and hands out no identity.
package com.tencent.tauth;

public class Tencent {
    public static void setIsPermissionGranted(boolean granted) {
    }
}
