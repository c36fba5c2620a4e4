package com.ali.security;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MinosSecurityLoad_d45be5a984f78945a562f9a57511cbad{
    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    public static void SLoad(String str){
        // Concurrent callers skip while a load runs, and the reset lets later calls load again.
        if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(str);
            isLoadLibrary.set(false);
        }
    }
}
