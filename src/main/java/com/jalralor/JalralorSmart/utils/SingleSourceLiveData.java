package com.jalralor.JalralorSmart.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * Follows one source at a time: setting a new source stops forwarding the previous one. Values
 * can also be set or posted directly.
 */
public class SingleSourceLiveData<T> extends MediatorLiveData<T> {
    private LiveData<? extends T> source;

    public LiveData<? extends T> getSource() {
        return source;
    }

    public void setSource(LiveData<? extends T> newSource) {
        if (source == newSource) {
            return;
        }
        if (source != null) {
            removeSource(source);
        }
        source = newSource;
        if (newSource != null) {
            addSource(newSource, this::setValue);
        }
    }
}
