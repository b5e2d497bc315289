// Stand-in for React Native's bridge, which cannot run on a desktop JVM (its maps are JNI-backed, built for Android).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {
  private final Map<Class<?>, Object> jsModules = new HashMap<>();

  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }

  /** The JavaScript side registers each module that native code may call. */
  public <T> void registerJSModule(Class<T> type, T module) {
    jsModules.put(type, module);
  }

  public <T> T getJSModule(Class<T> type) {
    return type.cast(jsModules.get(type));
  }
}
