/*
 * Checks that starting MainActivity publishes it statically and that BlPlanetPackage hands over
 * both modules, named and in order.
 */
package com.klg.blplanet.nativemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.soldevel.tg600000.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BlPlanetPackageTest extends AppTestBase {
  @Test
  public void startSetsMainActivityAndHandsBothModules() {
    // launch has already built one activity; this one must replace it in the static field.
    assertSame(Robolectric.buildActivity(MainActivity.class).setup().get(), MainActivity.mMainActivity);
    assertEquals(2, modules.size());
    assertEquals("AlipayModule", modules.get(0).getName());
    assertEquals("EasyUseApi", modules.get(1).getName());
  }
}
