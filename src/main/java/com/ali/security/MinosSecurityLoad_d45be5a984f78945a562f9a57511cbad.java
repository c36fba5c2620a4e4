package com.ali.security;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MinosSecurityLoad_d45be5a984f78945a562f9a57511cbad{
    private static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    public static synchronized void SLoad(String str){
        // Concurrent callers wait while a load runs. Later calls load again, which
        // System.loadLibrary ignores for a library already loaded, so each name is still loaded.
        if (isLoadLibrary.compareAndSet(false, true)) {
            System.loadLibrary(str);
            isLoadLibrary.set(false);
        }
    }
}
