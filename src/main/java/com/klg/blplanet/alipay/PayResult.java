/*
 * Reads resultStatus and memo out of a raw payment answer shaped key={value};key={value}, and
 * leaves a field null when the input is null or its key is absent.
 */
package com.klg.blplanet.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付结果：resultStatus={…};memo={…};result={…}
 */
public class PayResult {
  private final String resultStatus;
  private final String memo;

  public PayResult(String rawResult) {
    resultStatus = valueOf(rawResult, "resultStatus");
    memo = valueOf(rawResult, "memo");
  }

  private static String valueOf(String rawResult, String key) {
    if (rawResult == null) {
      return null;
    }
    // The lazy group stops at the first } that is followed by ;word={ or by the end of the input,
    // so a semicolon inside a value is kept: memo={paid; thanks} gives "paid; thanks".
    Matcher m = Pattern.compile("(?s)(?:^|;)" + key + "=\\{(.*?)\\}(?=;\\w+=\\{|$)").matcher(rawResult);
    return m.find() ? m.group(1) : null;
  }

  public String getResultStatus() {
    return resultStatus;
  }

  public String getMemo() {
    return memo;
  }
}
