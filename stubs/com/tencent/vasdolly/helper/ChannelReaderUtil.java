// Stand-in for VasDolly (com.tencent.vasdolly), which is not in the build: this build writes no channel into its package.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {
    /**
     * Null means "no channel": no channel block is written into the package this build makes.
     */
    public static String getChannel(Context context) {
        return null;
    }
}
