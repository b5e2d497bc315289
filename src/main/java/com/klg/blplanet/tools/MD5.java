/*
 * Hashes text to the lowercase hex MD5 digest of its UTF-8 bytes.
 */
package com.klg.blplanet.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
  /** 字符串UTF-8字节的MD5，小写十六进制 */
  public static String md5(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      // %032x puts back the leading zeros that the BigInteger drops, so a digest that starts with
      // 0x0f still gives 32 characters.
      return String.format("%032x", new BigInteger(1, digest));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
