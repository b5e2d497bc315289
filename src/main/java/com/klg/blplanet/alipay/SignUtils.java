/*
 * Signs content with SHA1withRSA using a Base64 PKCS#8 RSA private key and returns the signature
 * as Base64.
 */
package com.klg.blplanet.alipay;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {
  /**
   * 用pkcs8格式的商户私钥（Base64）对内容做SHA1withRSA签名，返回Base64签名；私钥无法读取时返回""
   */
  public static String sign(String content, String privateKey) {
    try {
      PrivateKey key = KeyFactory.getInstance("RSA")
        .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
      Signature signature = Signature.getInstance("SHA1withRSA");
      signature.initSign(key);
      signature.update(content.getBytes(StandardCharsets.UTF_8));
      // NO_WRAP keeps the signature on one line; a strict Base64 decoder rejects line breaks.
      return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    } catch (Exception e) {
      // Any failure here, such as an undecodable key or null content, is logged and returned as an
      // empty string rather than thrown.
      Log.e("SignUtils", "sign failed", e);
      return "";
    }
  }
}
