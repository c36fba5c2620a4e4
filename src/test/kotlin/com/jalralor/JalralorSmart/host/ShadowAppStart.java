package com.jalralor.JalralorSmart.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Android creates the Application through Instrumentation.callApplicationOnCreate, after it is attached and before its
 * onCreate, where a test runner's instrumentation readies the phone (as AndroidJUnitRunner's does): here the host
 * does (AppHost.beforeOnCreate), then the Application's own onCreate runs, after which the host names this machine's
 * broker in the region list it seeded (AppHost.afterOnCreate).
 */
@Implements(Instrumentation.class)
public class ShadowAppStart extends ShadowInstrumentation {
    @Implementation
    protected void callApplicationOnCreate(Application app) {
        AppHost.INSTANCE.beforeOnCreate(app);
        reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(app);
        AppHost.INSTANCE.afterOnCreate();
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
