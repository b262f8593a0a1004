// Stand-in for React Native's DeviceEventManagerModule: only the members this app calls.
package com.facebook.react.modules.core;

/**
 * Device events to JavaScript; ReactContext.getJSModule gives the emitter.
 */
public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
