/*
 * Plays the JavaScript side against the real modules. Each non-blank line of the file named by the
 * calls system property has the form Module.method, optionally followed by one JSON argument. The
 * module is found by getName, and the first public method with that name is invoked by reflection,
 * with a printing Promise added when a parameter is still unfilled. After each call, the returned
 * value, the latest toast and every started activity are printed.
 */
package com.soldevel.tg600000;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.klg.blplanet.nativemodule.BlPlanetPackage;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start: launches MainActivity and plays the JavaScript side, calling the native modules
 * line by line from the file named by -Dcalls ("Module.method" and optionally one JSON argument).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
  @Test
  public void run() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ReactApplicationContext context = new ReactApplicationContext(activity);
    context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
        (eventName, data) -> System.out.println("  event " + eventName + ": " + data));
    Map<String, NativeModule> modules = new HashMap<>();
    for (NativeModule module : new BlPlanetPackage().createNativeModules(context)) {
      modules.put(module.getName(), module);
    }
    for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
      if (line.isBlank()) {
        continue;
      }
      System.out.println("> " + line.trim());
      // The limit of 2 keeps everything after the first run of whitespace as one argument, for
      // example EasyUseApi.folderSizeAtPath {"path":"/tmp"} splits into the name and the JSON
      // text.
      String[] call = line.trim().split("\\s+", 2);
      String[] name = call[0].split("\\.");
      // An unknown module name gives null here, and the reflection call below then throws; a name
      // with no dot fails at name[1].
      NativeModule module = modules.get(name[0]);
      // getMethods includes inherited public methods; if no name matches, nothing is invoked and
      // no output is printed for the call.
      for (Method method : module.getClass().getMethods()) {
        if (method.getName().equals(name[1])) {
          List<Object> args = new ArrayList<>();
          if (call.length > 1) {
            args.add(jsArgument(call[1]));
          }
          // Adds a Promise only when the method has more parameters than the given arguments, for
          // example getDeviceInfo(promise) with no JSON gets just the Promise.
          if (args.size() < method.getParameterCount()) {
            args.add((Promise) value -> System.out.println("  resolved: " + value));
          }
          Object returned = method.invoke(module, args.toArray());
          if (returned != null) {
            System.out.println("  returned: " + returned);
          }
          break;
        }
      }
      if (ShadowToast.getTextOfLatestToast() != null) {
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        // Resetting clears the toast so that the next line does not print it again.
        ShadowToast.reset();
      }
      // Drains every activity started by this call, so none are left to be printed under a later
      // line.
      for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
        System.out.println("  started: " + started.getAction() + " " + started.getData());
      }
    }
  }

  private static Object jsArgument(String json) throws Exception {
    // Returns a non-object JSON value as it is, for example a string, a number or a boolean.
    Object value = new JSONTokener(json).nextValue();
    if (!(value instanceof JSONObject)) {
      return value;
    }
    JSONObject object = (JSONObject) value;
    WritableMap map = Arguments.createMap();
    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
      String key = keys.next();
      // getString turns each value into a string, so {"n":5} gives a map holding "5".
      map.putString(key, object.getString(key));
    }
    return map;
  }
}
