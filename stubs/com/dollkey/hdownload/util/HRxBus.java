// Stand-in for the dollkey hdownload library (not served by any registry): an RxJava2 event bus keyed by tag; values reach subscribers on the main thread.
package com.dollkey.hdownload.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class HRxBus {
    private static final HRxBus INSTANCE = new HRxBus();
    private final Map<String, List<Subject<Object>>> subjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HRxBus getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(String tag) {
        Subject<Object> subject = PublishSubject.create().toSerialized();
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(tag, list);
        }
        list.add(subject);
        return (Observable<T>) (Observable<?>) subject;
    }

    public synchronized void unregister(String tag, Observable<?> observable) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list != null && list.remove(observable)) {
            ((Subject<?>) observable).onComplete();
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    /** Delivers value to every subject registered under tag: at once on the main thread, else posted to it. Null is dropped. */
    public void post(String tag, Object value) {
        if (value == null) {
            return;
        }
        final List<Subject<Object>> targets;
        synchronized (this) {
            List<Subject<Object>> list = subjects.get(tag);
            targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        Runnable deliver = () -> {
            for (Subject<Object> subject : targets) {
                subject.onNext(value);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }
}
