/*
 * Gives each install a stable identifier: the first call saves a random UUID with its hyphens
 * removed (32 lowercase hex characters) to private SharedPreferences, and later calls return that
 * saved value.
 */
package com.klg.blplanet.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldevel.tg600000.MainActivity;

import java.util.UUID;

/**
 * 应用自己的设备标识：首次生成随机值并保存在SharedPreferences中
 */
public class OpenUDIDManager {
  private static final String PREFS_NAME = "openudid_prefs";
  private static final String PREF_KEY = "openudid";

  public static String getDeviceOpenUDID() {
    // MainActivity.onCreate must have run before this, because the preferences come from that
    // static activity.
    SharedPreferences prefs = MainActivity.mMainActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    String openUDID = prefs.getString(PREF_KEY, null);
    if (openUDID == null) {
      openUDID = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString(PREF_KEY, openUDID).commit();
    }
    return openUDID;
  }
}
