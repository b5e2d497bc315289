/*
 * Tests EasyUseApi through its promise results, its toasts and the activities it starts. The cases
 * cover device info and a udid that stays the same between calls, and manifest metadata including
 * a key that does not exist. They also cover folder sizes across nested files under a German
 * locale, screenshots to a good or a missing folder, and the MD5 helper.
 */
package com.klg.blplanet.nativemodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.klg.blplanet.tools.MD5;
import com.soldevel.tg600000.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public class EasyUseApiTest extends AppTestBase {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private EasyUseApi api;

  @Before
  public void takeModule() {
    // Index 1 holds EasyUseApi because BlPlanetPackage lists it second.
    api = (EasyUseApi) modules.get(1);
  }

  private static WritableMap path(String path) {
    WritableMap map = Arguments.createMap();
    map.putString("path", path);
    return map;
  }

  private Intent nextStarted() {
    // Pops the oldest activity that the main activity started and has not been read yet, or null
    // when there is none.
    return shadowOf(MainActivity.mMainActivity).getNextStartedActivity();
  }

  @Test
  public void getDeviceInfoReadsTheAppAndAStableUdid() {
    api.getDeviceInfo(promise);
    Map<?, ?> info = (Map<?, ?>) resolved;
    assertEquals("com.soldevel.tg600000", info.get("packageName"));
    assertEquals("1.0", info.get("gamever"));
    assertEquals("1001", info.get("blchannel"));
    assertEquals("YOUR_WX_APPID", info.get("blwxid"));
    assertEquals("YOUR_WX_SECRET", info.get("blwxsecret"));
    // The udid comes from OpenUDIDManager: 32 lowercase hex characters.
    assertTrue(((String) info.get("udid")).matches("[0-9a-f]{32}"));
    api.getDeviceInfo(promise);
    // A second call must return the same udid, because the first call saved it to preferences.
    assertEquals(info.get("udid"), ((Map<?, ?>) resolved).get("udid"));
  }

  @Test
  public void getApplicationMetaDataReadsStringsNumbersAndMissingKeys() {
    api.getApplicationMetaData("BL_WXID", promise);
    assertEquals("YOUR_WX_APPID", resolved);
    api.getApplicationMetaData("BL_CHANNEL", promise);
    assertEquals("1001", resolved);
    api.getApplicationMetaData("NO_SUCH_KEY", promise);
    // A key that is missing from the metadata resolves to the string "0", not to null.
    assertEquals("0", resolved);
  }

  @Test
  public void rnCallNativeShowsTheMessage() {
    api.rnCallNative("hello");
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void checkOpenPushOpensTheAppsNotificationSettings() {
    api.checkOpenPush();
    Intent intent = nextStarted();
    assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
    assertEquals("com.soldevel.tg600000", intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
  }

  @Test
  public void joinQQGroupOpensTheGroupLink() {
    api.joinQQGroup();
    assertTrue(nextStarted().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
  }

  @Test
  public void folderSizeAtPathAddsNestedFilesUnderACommaLocaleAndCreatesNoMissingFile() throws Exception {
    Locale locale = Locale.getDefault();
    // Under a German default locale, formatted decimals use a comma; the exact 1.26 asserted below
    // must still come out.
    Locale.setDefault(Locale.GERMANY);
    try {
      File root = folder.newFolder("cache");
      new File(root, "sub").mkdir();
      Files.write(new File(root, "a.bin").toPath(), new byte[1048576]);
      // 262144 + 10486 bytes in a subfolder plus 1048576 at the top is 1321206 bytes, or 1.2600002
      // MiB, which must round to 1.26.
      Files.write(new File(root, "sub/b.bin").toPath(), new byte[262144 + 10486]);
      api.folderSizeAtPath(path(root.getPath()), promise);
      assertEquals(1.26, (Double) ((Map<?, ?>) resolved).get("fileSize"), 0);
    } finally {
      // The default locale is shared by the whole JVM, so it is restored even if an assertion
      // fails.
      Locale.setDefault(locale);
    }

    File missing = new File(folder.getRoot(), "missing.txt");
    api.folderSizeAtPath(path(missing.getPath()), promise);
    assertEquals(0.0, (Double) ((Map<?, ?>) resolved).get("fileSize"), 0);
    // Asking for the size of a missing path resolves 0.0 and must not create the file.
    assertFalse(missing.exists());
  }

  @Test
  public void captureWritesAPngOrResolvesAnEmptyFile() throws Exception {
    String dir = folder.getRoot().getPath();
    api.capture(path(dir), promise);
    File png = new File(dir, "screenshot.png");
    assertEquals(png.getPath(), ((Map<?, ?>) resolved).get("file"));
    byte[] magic = Arrays.copyOf(Files.readAllBytes(png.toPath()), 4);
    // The first four bytes must be the PNG signature.
    assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, magic);

    api.capture(path(dir + "/no/such/folder"), promise);
    // When the target folder does not exist, file resolves as an empty string rather than a path.
    assertEquals("", ((Map<?, ?>) resolved).get("file"));
  }

  @Test
  public void getLocalHostLANAddressReturnsAnAddress() throws Exception {
    assertNotNull(api.getLocalHostLANAddress());
  }

  @Test
  public void md5IsTheHexDigestOfUtf8() {
    // The expected value is the hex digest of the UTF-8 bytes of that Chinese text.
    assertEquals("b6e6387958d9de7e5eae2c016630fdd6", MD5.md5("群宝库"));
  }
}
