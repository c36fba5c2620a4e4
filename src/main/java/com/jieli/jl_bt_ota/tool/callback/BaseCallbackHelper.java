/*
 * Keeps a list of registered listener objects and delivers each event to all of them on the
 * Android main thread. Subclasses wrap an event as an ICallbackHandler and pass it to
 * callbackEvent. On the main thread the event runs at once; from other threads it is posted
 * through a Handler bound to the main looper. release empties the list and drops events that were
 * posted but have not yet run.
 */
package com.jieli.jl_bt_ota.tool.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * 回调事件帮助类
 */
public abstract class BaseCallbackHelper {
    protected final ArrayList callbacks;
    private final Handler mainHandler;

    public BaseCallbackHelper(){
        this.callbacks = new ArrayList();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public boolean addCallback(Object callback) {
        if (null == callback) return false;
        boolean isContains = callbacks.contains(callback);
        // A listener that is already registered is not added again, but the call still returns
        // true.
        return isContains || callbacks.add(callback);
    }

    protected void callbackEvent(ICallbackHandler handler) {
        if (null == handler) return;
        Runnable runnable = new CallbackRunnable(callbacks, handler);
        // Comparing thread ids picks the delivery path: on the main thread listeners run before
        // callbackEvent returns, elsewhere they run later in post order.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public boolean removeCallback(Object callback) {
        // Returns false for null, for an empty list, or for a listener that was never added.
        return null != callback && !callbacks.isEmpty() && callbacks.remove(callback);
    }

    public void release() {
        callbacks.clear();
        // The null token removes every runnable this helper posted, so events queued before
        // release are not delivered.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static class CallbackRunnable implements Runnable {
        private final ICallbackHandler handler;
        private final ArrayList callbackList;

        public CallbackRunnable(ArrayList callbackList, ICallbackHandler handler) {
            this.callbackList = callbackList;
            this.handler = handler;
        }

        @Override
        public void run() {
            if (null == callbackList || callbackList.isEmpty() || null == handler) return;
            // The list is shared with the helper and read when the runnable runs, not when it was
            // created. Copying it lets a listener add or remove listeners inside onHandle without
            // breaking this loop.
            ArrayList<Object> list = new ArrayList<>(callbackList);
            for (Object obj : list) {
                handler.onHandle(obj);
            }
        }
    }

    public interface ICallbackHandler {
        void onHandle(Object callback);
    }
}
