/*
 * Callers build each Config through its Builder, queue it with add and call show. The manager
 * picks a config under its lock, then runs that config's BaseType init and show outside the lock.
 * The config's dispatch goes back through finish, which drops it from the queue and, when it was
 * the one on screen, calls show again for the next.
 */
package com.jalralor.JalralorSmart.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows queued dialogs one at a time, highest priority first. A config leaves the queue when it
 * dispatches, and the next one that passes its show check is shown.
 */
public final class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();
    private final List<Config> configs = new ArrayList<>();
    /**
     * The config on screen, which also stays in configs until it dispatches; while this is
     * non-null, show does nothing.
     */
    private Config showing;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Config config) {
        // Config keeps Object's equals, so the same instance cannot queue twice, but a second
        // config built the same way can.
        if (config != null && !configs.contains(config)) {
            configs.add(config);
        }
    }

    public void show() {
        Config next = null;
        synchronized (this) {
            if (showing != null) return;
            for (Config config : configs) {
                // Only a strictly higher priority replaces the current pick, so ties go to the
                // config added first, and the check runs only for a config that would win. With
                // priorities 1, 5, 5 where the first 5 fails its check, the second 5 is chosen.
                if ((next == null || config.priority > next.priority)
                        && (config.showCheckListener == null || config.showCheckListener.onShowCheck())) {
                    next = config;
                }
            }
            // This is set even when next is null, so an empty queue, or one whose checks all
            // refuse, leaves show free to run again.
            showing = next;
        }
        if (next != null) {
            next.baseType.init(next);
            next.baseType.show(next);
        }
    }

    private void finish(Config config) {
        synchronized (this) {
            configs.remove(config);
            // A config that dispatches before it is shown only leaves the queue.
            if (showing != config) return;
            showing = null;
        }
        show();
    }

    public interface OnShowCheckListener {
        boolean onShowCheck();
    }

    public abstract static class BaseType {
        private final Object type;

        public BaseType(Object type) {
            this.type = type;
        }

        public Object getType() {
            return type;
        }

        public abstract void init(Config config);

        public abstract void show(Config config);

        public abstract void dismiss(Config config);
    }

    public static final class Config {
        private final BaseType baseType;
        private final int priority;
        private final OnShowCheckListener showCheckListener;

        private Config(Builder builder) {
            baseType = builder.baseType;
            priority = builder.priority;
            showCheckListener = builder.showCheckListener;
        }

        public BaseType getBaseType() {
            return baseType;
        }

        /** Ends this dialog's turn; the manager shows the next queued one. */
        public void dispatch() {
            INSTANCE.finish(this);
        }

        public static final class Builder {
            private BaseType baseType;
            private int priority;
            private OnShowCheckListener showCheckListener;

            public Builder as(BaseType baseType) {
                this.baseType = baseType;
                return this;
            }

            public Builder priority(int priority) {
                this.priority = priority;
                return this;
            }

            public Builder onShowCheckListener(OnShowCheckListener listener) {
                this.showCheckListener = listener;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
