// Stand-in for Alipay's SDK, a payment service that is not rebuilt here: it takes no payment
// and answers unpaid (resultStatus 6001). Only a test's own call to setAnswer sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
  private static final String UNPAID = "resultStatus={6001};memo={stand-in: no payment made};result={}";
  private static String answer;

  public PayTask(Activity activity) {
  }

  public String pay(String orderInfo, boolean showLoading) {
    return answer != null ? answer : UNPAID;
  }

  /** For tests only; null brings back the unpaid answer. */
  public static void setAnswer(String payAnswer) {
    answer = payAnswer;
  }
}
