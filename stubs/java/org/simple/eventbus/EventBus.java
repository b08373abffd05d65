// Stand-in for org.simple:androideventbus (not served): register objects, post to their @Subscriber
// methods whose tag matches and whose one parameter accepts the event.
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
            for (Class<?> c = s.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber a = m.getAnnotation(Subscriber.class);
                    if (a == null || !a.tag().equals(tag) || m.getParameterTypes().length != 1) continue;
                    Class<?> p = m.getParameterTypes()[0];
                    if (p.isPrimitive() ? !isBoxOf(p, event) : event != null && !p.isInstance(event)) continue;
                    try {
                        m.setAccessible(true);
                        m.invoke(s, event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static boolean isBoxOf(Class<?> p, Object event) {
        return event != null && (p == boolean.class ? event instanceof Boolean : p == int.class ? event instanceof Integer
                : p == long.class ? event instanceof Long : event instanceof Number);
    }
}
