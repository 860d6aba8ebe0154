package com.mivilin.rescuesdk.internal.eventbus.otto;

import com.mivilin.rescuesdk.api.eventbus.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus: register finds a subscriber's methods annotated with {@link Subscribe} (one parameter
 * each, inherited ones too), post hands an event to every registered method whose parameter type
 * the event is an instance of. Events posted while a subscriber runs are queued and delivered, in
 * order, once the current delivery on that thread has finished.
 */
public class Bus {

  public static final String DEFAULT_IDENTIFIER = "default";

  private final String identifier;
  private final ThreadEnforcer enforcer;
  private final List<Handler> handlers = new CopyOnWriteArrayList<>();

  private final ThreadLocal<Queue<Object>> queue = new ThreadLocal<Queue<Object>>() {
    @Override
    protected Queue<Object> initialValue() {
      return new ArrayDeque<>();
    }
  };

  private final ThreadLocal<Boolean> dispatching = new ThreadLocal<Boolean>() {
    @Override
    protected Boolean initialValue() {
      return false;
    }
  };

  public Bus() {
    this(DEFAULT_IDENTIFIER);
  }

  public Bus(String identifier) {
    this(ThreadEnforcer.MAIN, identifier);
  }

  public Bus(ThreadEnforcer enforcer) {
    this(enforcer, DEFAULT_IDENTIFIER);
  }

  public Bus(ThreadEnforcer enforcer, String identifier) {
    this.enforcer = enforcer;
    this.identifier = identifier;
  }

  /**
   * Registers every {@link Subscribe} method of the object; an object already registered is left
   * as it is.
   */
  public void register(Object object) {
    if (object == null) {
      throw new NullPointerException("Object to register must not be null.");
    }
    enforcer.enforce(this);
    for (Handler handler : handlers) {
      if (handler.target == object) {
        return;
      }
    }
    for (Method method : findSubscriberMethods(object.getClass())) {
      handlers.add(new Handler(object, method));
    }
  }

  /**
   * Removes every method of the object; an object that is not registered is ignored.
   */
  public void unregister(Object object) {
    if (object == null) {
      throw new NullPointerException("Object to unregister must not be null.");
    }
    enforcer.enforce(this);
    List<Handler> removed = new ArrayList<>();
    for (Handler handler : handlers) {
      if (handler.target == object) {
        removed.add(handler);
      }
    }
    handlers.removeAll(removed);
  }

  public void post(Object event) {
    if (event == null) {
      throw new NullPointerException("Event to post must not be null.");
    }
    enforcer.enforce(this);
    queue.get().offer(event);
    if (dispatching.get()) {
      return;
    }
    dispatching.set(true);
    try {
      Object next;
      while ((next = queue.get().poll()) != null) {
        deliver(next);
      }
    } finally {
      dispatching.set(false);
    }
  }

  private void deliver(Object event) {
    for (Handler handler : handlers) {
      // A handler removed by an earlier subscriber of this event is skipped.
      if (handler.accepts(event) && handlers.contains(handler)) {
        handler.handle(event);
      }
    }
  }

  private static Set<Method> findSubscriberMethods(Class<?> type) {
    Set<Method> methods = new LinkedHashSet<>();
    Set<String> seen = new LinkedHashSet<>();
    for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Method method : c.getDeclaredMethods()) {
        if (!method.isAnnotationPresent(Subscribe.class) || method.isBridge()) {
          continue;
        }
        Class<?>[] parameters = method.getParameterTypes();
        if (parameters.length != 1) {
          throw new IllegalArgumentException("Method " + method + " has @Subscribe annotation but requires "
              + parameters.length + " arguments.  Methods must require a single argument.");
        }
        // An overriding method is registered once, for the subclass.
        if (seen.add(method.getName() + parameters[0].getName())) {
          method.setAccessible(true);
          methods.add(method);
        }
      }
    }
    return methods;
  }

  @Override
  public String toString() {
    return "[Bus \"" + identifier + "\"]";
  }

  private static final class Handler {
    final Object target;
    final Method method;

    Handler(Object target, Method method) {
      this.target = target;
      this.method = method;
    }

    boolean accepts(Object event) {
      return method.getParameterTypes()[0].isInstance(event);
    }

    void handle(Object event) {
      try {
        method.invoke(target, event);
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      } catch (InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
          throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
          throw (Error) cause;
        }
        throw new RuntimeException("Could not dispatch event: " + event.getClass() + " to handler " + method, cause);
      }
    }
  }
}
