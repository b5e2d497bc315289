// Stand-in for React Native's bridge, which cannot run on a desktop JVM (its maps are JNI-backed, built for Android).
package com.facebook.react.bridge;

public interface ReadableMap {
  String getString(String name);
}
