// Stand-in for React Native's ReactContext: only the members this app calls, and the host side
// that stands for JavaScript (module calls in, device events out).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the native modules by name. Events emitted through the device event emitter are kept
 * (the last {@link #MAX_EVENTS}) in place of a JavaScript side that would receive them.
 */
public class ReactContext extends ContextWrapper {
    public static final int MAX_EVENTS = 100;

    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final List<EmittedEvent> mEmittedEvents = new ArrayList<>();
    private final DeviceEventManagerModule.RCTDeviceEventEmitter mDeviceEventEmitter = (eventName, data) -> {
        synchronized (mEmittedEvents) {
            mEmittedEvents.add(new EmittedEvent(eventName, data));
            if (mEmittedEvents.size() > MAX_EVENTS) {
                mEmittedEvents.remove(0);
            }
        }
    };

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModule(NativeModule module) {
        mNativeModules.put(module.getName(), module);
    }

    /**
     * Only the device event emitter is a JavaScript module here.
     */
    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return (T) mDeviceEventEmitter;
        }
        // Other interfaces throw here, unlike React Native, which returns a proxy for any
        // registered JavaScript module.
        throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName());
    }

    /**
     * Calls a module's @ReactMethod the way JavaScript does: by module and method name, with the
     * arguments and then a new promise, which is returned for the caller to read.
     */
    public PromiseImpl callNativeMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = mNativeModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterCount() == args.length + 1) {
                Object[] callArgs = new Object[args.length + 1];
                System.arraycopy(args, 0, callArgs, 0, args.length);
                PromiseImpl promise = new PromiseImpl();
                callArgs[args.length] = promise;
                try {
                    method.invoke(module, callArgs);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    // an exception in a module method is fatal, as on the bridge
                    throw new RuntimeException(e.getCause());
                }
                return promise;
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName);
    }

    /**
     * The kept events, oldest first.
     */
    public List<EmittedEvent> getEmittedEvents() {
        synchronized (mEmittedEvents) {
            return new ArrayList<>(mEmittedEvents);
        }
    }

    /**
     * One event sent to JavaScript: its name and data.
     */
    public static final class EmittedEvent {
        public final String name;
        public final Object data;

        EmittedEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }
}
