// Stand-in for React Native's bridge, which cannot run on a desktop JVM (its maps are JNI-backed, built for Android).
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {
  /** A map that the JavaScript side reads as a java.util.Map. */
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  private static class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {
    public String getString(String name) {
      return (String) get(name);
    }

    public void putString(String key, String value) {
      put(key, value);
    }

    public void putInt(String key, int value) {
      put(key, value);
    }

    public void putDouble(String key, double value) {
      put(key, value);
    }
  }
}
