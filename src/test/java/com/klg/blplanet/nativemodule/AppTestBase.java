/*
 * A shared base for the module tests. Before each test it launches MainActivity with Robolectric,
 * builds a ReactApplicationContext on that activity, and registers an event emitter that records
 * each emitted event. It then creates the modules through BlPlanetPackage. JUnit makes a new
 * instance for each test, so the events list and the resolved value start empty every time.
 */
package com.klg.blplanet.nativemodule;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.soldevel.tg600000.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Launches MainActivity and takes the modules from BlPlanetPackage, as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  protected final List<Object[]> events = new ArrayList<>();
  protected List<NativeModule> modules;
  protected Object resolved;
  /**
   * The promise only keeps the last value it is given, so a test must read resolved right after
   * each call.
   */
  protected final Promise promise = value -> resolved = value;

  @Before
  public void launch() {
    // This must come first: setup() runs onCreate, which sets MainActivity.mMainActivity, and the
    // next line reads that field.
    Robolectric.buildActivity(MainActivity.class).setup();
    ReactApplicationContext context = new ReactApplicationContext(MainActivity.mMainActivity);
    context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
        (eventName, data) -> events.add(new Object[] {eventName, data}));
    modules = new BlPlanetPackage().createNativeModules(context);
  }
}
