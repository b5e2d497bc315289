/*
 * Tests AlipayModule.pay by setting PayTask's answer and reading the event the module emits. Each
 * answer's resultStatus is checked against the errCode it maps to, and an order with no price or
 * no tradeHead must emit nothing. The order string is read back from the log and its fields are
 * checked. The file also covers SignUtils against a freshly generated key pair, and PayResult
 * parsing.
 */
package com.klg.blplanet.nativemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.klg.blplanet.alipay.PayResult;
import com.klg.blplanet.alipay.SignUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

public class AlipayModuleTest extends AppTestBase {
  private AlipayModule alipay;

  @Before
  public void takeModule() {
    // Index 0 holds AlipayModule because BlPlanetPackage lists it first.
    alipay = (AlipayModule) modules.get(0);
  }

  @After
  public void unpaid() {
    // The answer is static, so clearing it stops one test's answer from leaking into the next.
    PayTask.setAnswer(null);
  }

  private static WritableMap order(String... keysAndValues) {
    WritableMap map = Arguments.createMap();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.putString(keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  private Map<?, ?> pay() {
    alipay.pay(order("body", "vip", "price", "0.01", "notifyURL", "https://shop.test/notify", "tradeHead", "VIP"));
    // Takes the newest recorded event; if pay emitted nothing, the index is -1 and this throws.
    Object[] event = events.get(events.size() - 1);
    assertEquals("Alipay_Success", event[0]);
    return (Map<?, ?>) event[1];
  }

  @Test
  public void payEmitsTheResultCodeOfEachAnswer() {
    Map<?, ?> unpaid = pay();
    // With no answer set, PayTask returns resultStatus 6001, which must come out as errCode -2
    // with the memo passed on as errMsg.
    assertEquals(-2, unpaid.get("errCode"));
    assertEquals("stand-in: no payment made", unpaid.get("errMsg"));
    // Each pair is a resultStatus and the errCode it must produce, for example 8000 gives -1.
    String[][] answers = {{"9000", "0"}, {"8000", "-1"}, {"4000", "-3"}};
    for (String[] answer : answers) {
      PayTask.setAnswer("resultStatus={" + answer[0] + "};memo={m};result={}");
      assertEquals(Integer.valueOf(answer[1]), pay().get("errCode"));
    }
  }

  @Test
  public void payWithoutPriceOrTradeHeadEmitsNothing() {
    // The first order has no price and the second has no tradeHead; pay must emit no event for
    // either.
    alipay.pay(order("body", "vip", "notifyURL", "https://shop.test/notify", "tradeHead", "VIP"));
    alipay.pay(order("body", "vip", "price", "0.01", "notifyURL", "https://shop.test/notify"));
    assertTrue(events.isEmpty());
  }

  @Test
  public void payBuildsTheOrder() {
    pay();
    // The log tag ends in a space, and the first entry under it is the order string that pay
    // builds.
    String payInfo = ShadowLog.getLogsForTag("AlipayManager ").get(0).msg;
    for (String field : new String[] {"partner=\"YOUR_ALIPAY_PARTNER_ID\"", "&seller_id=\"YOUR_ALIPAY_SELLER_ID\"",
        "&subject=\"群宝库\"", "&body=\"vip\"", "&total_fee=\"0.01\"", "&notify_url=\"https://shop.test/notify\"",
        "&sign_type=\"RSA\""}) {
      assertTrue(payInfo, payInfo.contains(field));
    }
    // The trade number is the tradeHead, an underscore, then exactly 15 characters.
    assertTrue(alipay.getOutTradeNo().matches("VIP_.{15}"));
  }

  @Test
  public void signVerifiesWithThePublicKeyAndFailsOnAnUnreadableKey() throws Exception {
    KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    // The standard Java encoder's output decodes with Android's Base64.DEFAULT inside sign.
    String sign = SignUtils.sign("total_fee=\"0.01\"",
        Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
    Signature verifier = Signature.getInstance("SHA1withRSA");
    verifier.initVerify(keys.getPublic());
    verifier.update("total_fee=\"0.01\"".getBytes(StandardCharsets.UTF_8));
    // The Java basic decoder would reject line breaks, so this also checks that the signature has
    // no line wrapping.
    assertTrue(verifier.verify(Base64.getDecoder().decode(sign)));
    // AlipayModule.RSA_PRIVATE does not decode to a usable key, so sign must return the empty
    // string.
    assertEquals("", SignUtils.sign("total_fee=\"0.01\"", AlipayModule.RSA_PRIVATE));
  }

  @Test
  public void payResultReadsStatusAndMemo() {
    // The memo holds a semicolon and the result holds an equals sign, and neither may cut the
    // fields short.
    PayResult result = new PayResult("resultStatus={9000};memo={paid; thanks};result={success=\"true\"}");
    assertEquals("9000", result.getResultStatus());
    assertEquals("paid; thanks", result.getMemo());
  }
}
