/*
 * Exposes a React Native module of device, package and file utilities to JavaScript. Most lookups
 * go through the static MainActivity.mMainActivity and catch their exceptions, returning an empty
 * string or null instead of failing. getDeviceInfo is the main aggregator: it calls the public
 * helper getters for the UDID, version, Wi-Fi, package name and manifest meta-data keys, then
 * resolves one map. The other methods measure file or folder sizes, save a screenshot PNG, and
 * start system settings or an external URI through intents.
 */
package com.klg.blplanet.nativemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.soldevel.tg600000.MainActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.klg.blplanet.OpenUDID.OpenUDIDManager;
import com.klg.blplanet.tools.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONObject;

public class EasyUseApi extends ReactContextBaseJavaModule {

  private ReactApplicationContext mContext;
  public EasyUseApi(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext=reactContext;
  }
  @Override
  public String getName() {
    return "EasyUseApi";
  }
  /**
   * Returns the MD5.md5 digest of the OpenUDID when it is non-empty; a null or empty id is
   * returned unchanged.
   */
  public String getAppUdID() {
    String udid = OpenUDIDManager.getDeviceOpenUDID();
    if (udid != null && udid.length() > 0) {
      udid = MD5.md5(udid);
    }
    return udid;
  }
  /**
   * Returns the package's versionName, or "" when the package lookup throws or yields null.
   */
  public String getAppVersionName()
  {
    String strVersionName = "";
    try {
      PackageInfo pinfo = MainActivity.mMainActivity.getPackageManager().getPackageInfo(
        MainActivity.mMainActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
      if (pinfo == null) {
        strVersionName = "";
      } else {
        strVersionName = pinfo.versionName;
      }

    } catch (Exception e) {
    }
    return strVersionName;
  }
  /**
   * Builds a JSON string with bssid, ssid and address from the current connection. When the SSID
   * is null or empty it returns "", never null, which getDeviceInfo relies on for its equals
   * check.
   */
  public String getWiFiInfo()
  {
    WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wifi.getConnectionInfo();
    String strJsonWifi = "";

    if (info.getSSID() != null && info.getSSID().length() > 0) {
      JSONObject obj = new JSONObject();
      try {
        obj.put("bssid", info.getBSSID());
        obj.put("ssid", info.getSSID());
        obj.put("address", info.getMacAddress());
      } catch (Exception e) {
        e.printStackTrace();
      }
      strJsonWifi = obj.toString();
    }
    return strJsonWifi;
  }
  /**
   * Same package lookup as getAppVersionName, returning packageName or "".
   */
  public String getAppPackageName()
  {
    String strPackageName = "";
    try {
      PackageInfo pinfo = MainActivity.mMainActivity.getPackageManager().getPackageInfo(
        MainActivity.mMainActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
      if (pinfo == null) {
        strPackageName = "";
      } else {
        strPackageName = pinfo.packageName;
      }
    } catch (Exception e) {
    }
    return strPackageName;
  }
  /**
   * Reads the BL_CHANNEL meta-data as a string and falls back to an integer read when that is
   * empty. A numeric value such as 1001 is stored as an int, so getString yields null and getInt
   * gives "1001"; a missing key gives "0". Any exception leaves the result null.
   */
  public String getBlChannel() {
    String strBlChannel=null;
      try {
        ApplicationInfo appInfo = MainActivity.mMainActivity.getPackageManager()
          .getApplicationInfo(MainActivity.mMainActivity.getPackageName(), PackageManager.GET_META_DATA);
        if (appInfo == null) {
          strBlChannel = "";
        } else {
          strBlChannel = appInfo.metaData.getString("BL_CHANNEL");
          if (strBlChannel == null || strBlChannel.length() <= 0) {
            //值配置为数字时按整数读取
            int nValue = appInfo.metaData.getInt("BL_CHANNEL");
            strBlChannel = String.valueOf(nValue);
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    return strBlChannel;
  }
  /**
   * Same string-then-int lookup as getBlChannel, for the BL_WXID key.
   */
  public String getWXID() {
    String strWxID=null;
    try {
      ApplicationInfo appInfo = MainActivity.mMainActivity.getPackageManager()
        .getApplicationInfo(MainActivity.mMainActivity.getPackageName(), PackageManager.GET_META_DATA);
      if (appInfo == null) {
        strWxID = "";
      } else {
        strWxID = appInfo.metaData.getString("BL_WXID");
        if (strWxID == null || strWxID.length() <= 0) {
          //值配置为数字时按整数读取
          int nValue = appInfo.metaData.getInt("BL_WXID");
          strWxID = String.valueOf(nValue);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return strWxID;
  }
  /**
   * Same string-then-int lookup, for BL_WXSECRET; returns null on any exception.
   */
  public String getWXSECRET() {
    String strWxSecret=null;
    try {
      ApplicationInfo appInfo = MainActivity.mMainActivity.getPackageManager()
        .getApplicationInfo(MainActivity.mMainActivity.getPackageName(), PackageManager.GET_META_DATA);
      if (appInfo == null) {
        strWxSecret = "";
      } else {
        strWxSecret = appInfo.metaData.getString("BL_WXSECRET");
        if (strWxSecret == null || strWxSecret.length() <= 0) {
          //值配置为数字时按整数读取
          int nValue = appInfo.metaData.getInt("BL_WXSECRET");
          strWxSecret = String.valueOf(nValue);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return strWxSecret;
  }
  /**
   * 获取ip地址
   */
  public InetAddress getLocalHostLANAddress() throws Exception {
    // Search order: the first non-loopback site-local address returns at once; otherwise the first
    // other non-loopback address is used; otherwise InetAddress.getLocalHost(). Exceptions are
    // printed and null is returned.
    InetAddress inetAddress=null;
    try {
      // 1.查询所有网络接口
      InetAddress candidateAddress = null;
      for (Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces(); ifaces.hasMoreElements(); ) {
        NetworkInterface iface = ifaces.nextElement();
        // 2.查询该网络接口的所有IP地址
        for (Enumeration<InetAddress> inetAddrs = iface.getInetAddresses(); inetAddrs.hasMoreElements(); ) {
          InetAddress inetAddr = inetAddrs.nextElement();
          if (!inetAddr.isLoopbackAddress()) {// 排除loopback类型地址
            if (inetAddr.isSiteLocalAddress()) {
              return inetAddr;
            } else if (candidateAddress == null) {
              candidateAddress = inetAddr;
            }
          }
        }
      }
      if (candidateAddress != null) {
        return candidateAddress;
      }
      inetAddress = InetAddress.getLocalHost();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return inetAddress;
  }
  @ReactMethod
  public void rnCallNative(String msg)
  {
    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
  }
  /**
   * Resolves one map in which udid, blchannel, blwxid and blwxsecret may be null and ip is always
   * "". The wifi key is present only when getWiFiInfo returned JSON.
   */
  @ReactMethod
  public void getDeviceInfo(Promise promise)
  {
    String PHONE_MODEL = android.os.Build.MODEL;
    String strUdid = getAppUdID();
    String manufacturer = android.os.Build.MANUFACTURER;
    int nAPILevel = android.os.Build.VERSION.SDK_INT;
    String ver=getAppVersionName();
    String strWifiInfo=getWiFiInfo();
    String strPackageName=getAppPackageName();
    String strBlChannel=getBlChannel();
    String strIp="";

    String blwxid=getWXID();
    String blwxSecret=getWXSECRET();

    WritableMap resultData = Arguments.createMap();

    resultData.putString("phonetype",PHONE_MODEL);
    resultData.putString("udid",strUdid);
    resultData.putString("gamever",ver);
    resultData.putString("manufacturer",manufacturer);
    resultData.putString("api_level",""+nAPILevel);
    resultData.putString("ip", strIp);
    resultData.putString("blchannel", strBlChannel);
    resultData.putString("packageName", strPackageName);
    resultData.putString("blwxid", blwxid);
    resultData.putString("blwxsecret", blwxSecret);
    if(!strWifiInfo.equals(""))
    {
      resultData.putString("wifi", strWifiInfo);
    }
    else
    {
        Log.d("wifi","is null");
    }
    promise.resolve(resultData);
  }
  /**
   * Same string-then-int lookup for any caller-given key: resolves "" when the ApplicationInfo is
   * null, "0" when the key is absent, and null if the package lookup throws.
   */
  @ReactMethod
  public void getApplicationMetaData(String strKey,Promise promise)
  {
    String strValue=null;
    try {
      ApplicationInfo appInfo = MainActivity.mMainActivity.getPackageManager()
        .getApplicationInfo(MainActivity.mMainActivity.getPackageName(), PackageManager.GET_META_DATA);
      if (appInfo == null) {
        promise.resolve("");
        return;
      } else {
        strValue = appInfo.metaData.getString(strKey);
        if (strValue == null || strValue.length() <= 0) {
          //值配置为数字时按整数读取
          int nValue = appInfo.metaData.getInt(strKey);
          strValue = String.valueOf(nValue);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    promise.resolve(strValue);
  }

    @ReactMethod
    public void detectkOpenPush(){
    }
    @ReactMethod
    public void checkOpenPush(){
        // Oreo and later pass the package under the platform extra key; 5.0 to 7.x use the
        // app_package and app_uid extras; exactly KitKat opens the app details screen. Any other
        // level, including API 20, starts nothing.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", MainActivity.mMainActivity.getPackageName());
            MainActivity.mMainActivity.startActivity(intent);
        } else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.0
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", MainActivity.mMainActivity.getPackageName());
            intent.putExtra("app_uid", MainActivity.mMainActivity.getApplicationInfo().uid);
            MainActivity.mMainActivity.startActivity(intent);
        } else if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // 4.4
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + MainActivity.mMainActivity.getPackageName()));
            MainActivity.mMainActivity.startActivity(intent);
        }
    }
  @ReactMethod
  public void folderSizeAtPath(ReadableMap param,Promise promise)
  {
    String filePath = param.getString("path");
    File file = new File(filePath);
    long size = 0;
    try {
      // An exception anywhere in the walk skips the assignment, so size stays 0 and one unreadable
      // entry makes the whole result 0.
      if (file.isDirectory()) {
        size = getFileSizes(file);
      } else {
        size = getFileSize(file);
      }
    }catch (Exception e)
    {
      e.printStackTrace();
    }

    WritableMap data= Arguments.createMap();
    // Divides bytes by 1048576 (1024*1024) to get megabytes and formats to two decimals with US
    // symbols so Double.valueOf can parse the dot. For example, 3670016 bytes gives "3.50" and
    // then 3.5, and 524288 bytes gives ".50" and then 0.5.
    DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
    data.putDouble("fileSize", Double.valueOf(df.format((double)size/1048576)));
    promise.resolve(data);
  }
  /**
   * Uses FileInputStream.available() as the byte count; a path that does not exist counts as 0,
   * and the stream is closed in finally even if available() throws.
   */
  private static long getFileSize(File file) throws Exception
  {
    long size = 0;
    if (file.exists()) {
      FileInputStream fis = new FileInputStream(file);
      try {
        size = fis.available();
      } finally {
        fis.close();
      }
    }
    return size;
  }
  /**
   * Recursively sums every regular file below f. A null from listFiles throws here, and
   * folderSizeAtPath catches it.
   */
  private static long getFileSizes(File f)throws Exception//取得文件夹大小
  {
    long size = 0;
    File flist[] = f.listFiles();
    for (int i = 0; i < flist.length; i++)
    {
      if (flist[i].isDirectory())
      {
        size = size + getFileSizes(flist[i]);
      }
      else
      {
        size = size + getFileSize(flist[i]);
      }
    }
    return size;
  }
  @ReactMethod
  public void capture(ReadableMap param,Promise promise)
  {
    // Renders the window's decor view through its drawing cache and copies it into a new Bitmap,
    // which is written as screenshot.png in the given directory, replacing any existing file.
    View dView = MainActivity.mMainActivity.getWindow().getDecorView();
    dView.setDrawingCacheEnabled(true);
    dView.buildDrawingCache();
    Bitmap bitmap = Bitmap.createBitmap(dView.getDrawingCache());
    WritableMap data= Arguments.createMap();
    if(bitmap!=null) {
      try {
        String strCardPath=param.getString("path");
        String filePath = strCardPath + "/screenshot.png";
        File file = new File(filePath);
        FileOutputStream os = new FileOutputStream(file);
        try {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
          os.flush();
        } finally {
          os.close();
        }
        data.putString("file", filePath);
        promise.resolve(data);
      } catch (Exception e) {
        // A write failure still resolves, with file set to "", so callers test for an empty path.
        data.putString("file", "");
        promise.resolve(data);
      }
    }
  }
  @ReactMethod
  public void joinQQGroup()
  {
    // Starts an implicit intent for a fixed URI; when no installed app handles it, the exception
    // is caught and nothing happens.
    Intent intent = new Intent();
    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DAsrkVUf4WmaBDAf8g2Pfs6c1UUC3bH17"));
    try {
      MainActivity.mMainActivity.startActivity(intent);
    } catch (Exception e) {
      // 未安装手Q或安装的版本不支持
    }
  }
}
