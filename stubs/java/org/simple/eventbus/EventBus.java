/*
 * Replacement for the event bus library (not served here): post(event, tag) calls, on the main
 * thread, every registered object's @Subscriber(tag) method, private ones too, whose one
 * parameter takes the event.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event, final String tag) {
        // Delivery always runs on the main thread, and a post from another thread is queued there
        // and returns first. The library's @Subscriber can also choose posting-thread or async
        // delivery, which this stub cannot do.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    post(event, tag);
                }
            });
            return;
        }
        for (Object subscriber : subscribers) {
            for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation != null && annotation.tag().equals(tag) && accepts(method, event)) {
                        invoke(method, subscriber, event);
                    }
                }
            }
        }
    }

    private static boolean accepts(Method method, Object event) {
        Class<?>[] parameters = method.getParameterTypes();
        if (parameters.length != 1) {
            return false;
        }
        Class<?> type = parameters[0];
        if (type.isPrimitive()) {
            // the boxed class of a primitive parameter, e.g. Boolean for boolean
            type = Array.get(Array.newInstance(type, 1), 0).getClass();
        }
        return type.isInstance(event);
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
