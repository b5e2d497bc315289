/*
 * An activity that stores itself in a static field when it is created, so code that has no
 * Context, such as OpenUDIDManager, can reach it; the newest activity replaces the one stored
 * before.
 */
package com.soldevel.tg600000;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
  public static MainActivity mMainActivity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mMainActivity = this;
  }
}
