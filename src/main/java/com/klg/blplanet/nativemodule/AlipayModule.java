/*
 * Exposes a React Native module that builds a signed order string for the Alipay SDK, runs the
 * payment and reports the outcome to JavaScript as an event. pay reads the order fields from the
 * JS map and stores tradeHead and the notify URL in instance fields. It then calls getOrderInfo,
 * which calls getOutTradeNo, and then sign, in that order, because both helpers read those fields.
 * The SDK's result status is mapped to a numeric errCode and emitted on the device event emitter;
 * nothing is returned to the caller directly.
 */
package com.klg.blplanet.nativemodule;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.soldevel.tg600000.MainActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.klg.blplanet.alipay.PayResult;
import com.klg.blplanet.alipay.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 蚂蚁金服支付的文件
 */
public class AlipayModule extends ReactContextBaseJavaModule {

  private ReactApplicationContext mContext;
  @Override
  public String getName() {
    return "AlipayModule";
  }
  public AlipayModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mContext=reactContext;
  }

  // 商户PID
  public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
  // 商户收款账号
  public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
  // 商户私钥，pkcs8格式
  public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
  /**
   * Set by pay before the order string is built; getOutTradeNo and getOrderInfo read them, so
   * calling either helper first would put null into the order.
   */
  private String tradeHead=null;
  private String strNotifyUrl=null;

  /**
   * Joins key="value" pairs with &, inserting the caller's subject, body and price inside quotes
   * as given, followed by the fixed service, payment type, charset, 30-minute timeout and return
   * fields.
   */
  public String getOrderInfo(String subject, String body, String price) {

    // 签约合作者身份ID
    String orderInfo = "partner=" + "\"" + PARTNER + "\"";

    // 签约卖家支付宝账号
    orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

    // 商户网站唯一订单号
    orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

    // 商品名称
    orderInfo += "&subject=" + "\"" + subject + "\"";

    // 商品详情
    orderInfo += "&body=" + "\"" + body + "\"";

    // 商品金额
    orderInfo += "&total_fee=" + "\"" + price + "\"";

    // 服务器异步通知页面路径
    orderInfo += "&notify_url=" + "\"" + strNotifyUrl + "\"";

    // 服务接口名称， 固定值
    orderInfo += "&service=\"mobile.securitypay.pay\"";

    // 支付类型， 固定值
    orderInfo += "&payment_type=\"1\"";

    // 参数编码， 固定值
    orderInfo += "&_input_charset=\"utf-8\"";

    // 设置未付款交易的超时时间：30分钟
    orderInfo += "&it_b_pay=\"30m\"";

    // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
    orderInfo += "&return_url=\"m.alipay.com\"";

    return orderInfo;
  }
  public  String getOutTradeNo() {
    SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
    Date date = new Date();
    String key = format.format(date);

    Random r = new Random();
    key = key + Math.abs(r.nextInt());
    // Keeps 15 characters: the ten timestamp digits and the first five of the random number, e.g.
    // "0315142530" plus "12345678" gives "031514253012345", returned as tradeHead +
    // "_031514253012345".
    key = key.substring(0, 15);
    return tradeHead+"_"+key;
  }
  public  String sign(String content) {
    return SignUtils.sign(content, RSA_PRIVATE);
  }
  public  String getSignType() {
    return "sign_type=\"RSA\"";
  }

  @ReactMethod
  public void pay(ReadableMap data)
  {
    String body =data.getString("body");
    if(body==null||body.equals(""))
    {
      body="群宝库";
    }
    String subject="群宝库";
    String price =data.getString("price");
    strNotifyUrl =data.getString("notifyURL");
    tradeHead =data.getString("tradeHead");
    // All three values must be present; only body has a default, and the subject is always the
    // fixed string.
    if (price!= null && tradeHead!=null&& strNotifyUrl!=null)
    {
      String orderInfo = getOrderInfo(subject, body, price);
      String sign = sign(orderInfo);
      try {
        /**
         * 仅需对sign 做URL编码
         */
        sign = URLEncoder.encode(sign, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        // On failure the unencoded signature is kept and the payment still proceeds.
        e.printStackTrace();
      }

    /*
     * 完整的符合支付宝参数规范的订单信息
     */
      final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"+getSignType();

      Log.e("AlipayManager ",payInfo);
      // 构造PayTask 对象
      PayTask alipay = new PayTask(MainActivity.mMainActivity);
      // 调用支付接口，获取支付结果
      String result = alipay.pay(payInfo, true);
      PayResult payResult = new PayResult(result);
      // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
      String resultStatus = payResult.getResultStatus();
      String resultInfo = payResult.getMemo();
      WritableMap params = Arguments.createMap();
      if(resultInfo!=null) {
        params.putString("errMsg",resultInfo);
      }
      // 判断resultStatus 为9000则代表支付成功
      if (TextUtils.equals(resultStatus, "9000")) {
        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
        params.putInt("errCode",0);
      }else if (TextUtils.equals(resultStatus, "8000")) {
        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
        params.putInt("errCode",-1);
      } else if (TextUtils.equals(resultStatus, "6001")) {
        // 用户中途取消
        params.putInt("errCode",-2);
      } else {
        // 其它值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
        params.putInt("errCode",-3);
      }
      // Despite its name, Alipay_Success is emitted for every outcome, so listeners must check
      // errCode.
      getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("Alipay_Success", params);
    }
    else
    {
      // When a required field is missing, no event is emitted, so JavaScript listening for
      // Alipay_Success receives nothing.
      Log.e("ERROR","支付异常,请重试!");
    }
  }

}
