// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the thread that waits for BLE write completions.
package com.jieli.jl_bt_ota.tool.ble;

import com.jieli.jl_bt_ota.model.ble.BleSendParam;
import com.jieli.jl_bt_ota.model.ble.BleSendTask;

/**
 * Runs until stopThread. Each completed write handed to wakeupSendThread is reported to the
 * callback of its task. The thread tells its state listener when it starts (1) and ends (0).
 */
public class SendBleDataThread extends Thread {
    private final IBleOperation operation;
    private final OnThreadStateListener stateListener;
    private volatile boolean running;

    public SendBleDataThread(IBleOperation operation, OnThreadStateListener stateListener) {
        super("SendBleDataThread");
        this.operation = operation;
        this.stateListener = stateListener;
    }

    @Override
    public synchronized void start() {
        running = true;
        super.start();
    }

    @Override
    public void run() {
        stateListener.onStateChange(new ThreadState(1, getId()));
        synchronized (this) {
            while (running) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        running = false;
        stateListener.onStateChange(new ThreadState(0, getId()));
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void stopThread() {
        running = false;
        notifyAll();
    }

    public void wakeupSendThread(BleSendTask task) {
        if (task != null && task.getCallback() != null) {
            task.getCallback().onBleSendDataResult(task.getDevice(), task.getStatus());
        }
    }

    public interface IBleOperation {
        boolean writeBleData(BleSendParam sendParam);
    }

    public interface OnThreadStateListener {
        void onStateChange(ThreadState state);
    }

    public static class ThreadState {
        private final int state;
        private final long id;

        ThreadState(int state, long id) {
            this.state = state;
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public long getId() {
            return id;
        }
    }
}
