/*
 * Process-wide event bus: post pushes any object into one serialized PublishSubject, and
 * toObservable gives each subscriber only the events whose class matches.
 */
package com.jalralor.JalralorSmart.utils;

import io.reactivex.Observable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private final FlowableProcessor mBus;

    private static RxBus ourInstance = new RxBus();

    public static final RxBus instance = ourInstance;

    public static RxBus getInstance() {
        return ourInstance;
    }

    private final Subject bus;

    private RxBus() {
        // A PublishSubject delivers only events posted after a subscriber joins, and toSerialized
        // lets post be called from several threads without overlapping onNext calls.
        bus = PublishSubject.create().toSerialized();
        mBus = PublishProcessor.create().toSerialized();
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType keeps instances of eventType and its subclasses and casts them to that type.
        return bus.ofType(eventType);
    }
}
