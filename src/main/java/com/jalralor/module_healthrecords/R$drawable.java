/*
 * Holds one drawable identifier, upload_camera, as a static int.
 */
package com.jalralor.module_healthrecords;

public final class R$drawable {

    public static int upload_camera = 2131232635;
}
