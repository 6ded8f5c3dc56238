/*
 * One shared instance wraps a PublishSubject, so subscribers receive only events posted after they
 * subscribe.
 */
package com.daltedex.dialer.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: post() reaches every subscriber of the event's class.
 */
public class RxBus {

    private static final RxBus sIns = new RxBus();

    /**
     * SerializedSubject lets post() be called from several threads without breaking the Rx call
     * contract.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getIns() {
        return sIns;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return mBus.ofType(type);
    }
}
