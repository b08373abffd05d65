// Stand-in for org.simple:androideventbus (not served): delivers post(event, tag) at once to the
// registered objects' @Subscriber(tag) methods that take the event. Only the members the app calls.
package org.simple.eventbus;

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
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        for (Object s : subscribers) {
            for (Method m : s.getClass().getMethods()) {
                Subscriber a = m.getAnnotation(Subscriber.class);
                if (a != null && a.tag().equals(tag) && m.getParameterTypes().length == 1
                        && (event == null || box(m.getParameterTypes()[0]).isInstance(event))) {
                    try {
                        m.invoke(s, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static Class<?> box(Class<?> c) {
        return c == boolean.class ? Boolean.class : c == int.class ? Integer.class : c == long.class ? Long.class : c;
    }
}
