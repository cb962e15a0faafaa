/*
 * Lets the user pay a chosen amount through WeChat Pay. A preset button or a typed amount gives a
 * fee in hundredths of a unit. getPayInfo then posts a signed unified-order XML request on a
 * background task. parseXMLAndPay reads the prepay_id and nonce_str from the reply and hands a
 * second signed PayReq to the WeChat OpenSDK. getXML builds and signs the request from a random
 * nonce, an MD5 order number and a local IPv4 address, and stores its signature in mSign, and the
 * back key is consumed while this screen is shown.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ej.easyjoy.cal.TaskManager;
import ej.easyjoy.cal.view.TitleBarView;
import ej.easyjoy.multicalculator.cn.wxapi.WXPayEntryActivity;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.io.IOException;
import java.io.StringReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DonateUsActivity extends BaseActivity {

    /**
     * Holds the uppercase MD5 signature of the most recent order request built by getXML.
     */
    private String mSign = "";
    private static final String TAG = "DonateUsActivity";
    private EditText payEditText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_us);
        TitleBarView view = (TitleBarView) findViewById(R.id.titlebar);
        payEditText = (EditText) findViewById(R.id.pay_fee_edit);
        findViewById(R.id.to_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Empty or non-numeric input makes Float.valueOf throw, which lands in the
                    // catch below and shows the fee_error toast.
                    float fee = Float.valueOf(payEditText.getText().toString());
                    // Converts to hundredths by truncation for the lower-bound check only: 0.005
                    // gives 0 and is rejected, while 0.019 gives 1 and passes.
                    int feeInt = (int)(fee*100);
                    if (feeInt < 1) {
                        Toast.makeText(DonateUsActivity.this,
                                DonateUsActivity.this.getResources().getString(R.string.fee_p_error),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The amount sent is rounded instead, so 0.019 is sent as 2 and 1.5 as
                        // 150.
                        getPayInfo(Math.round(100*fee));
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(DonateUsActivity.this,
                            DonateUsActivity.this.getResources().getString(R.string.fee_error),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Preset buttons pass fixed amounts in hundredths: 100, 200, 500 and 1000 stand for 1, 2,
        // 5 and 10 units.
        findViewById(R.id.reward_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getPayInfo(100);
            }
        });
        findViewById(R.id.reward_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayInfo(200);
            }
        });
        findViewById(R.id.reward_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayInfo(500);
            }
        });
        findViewById(R.id.reward_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayInfo(1000);
            }
        });


    }

    /**
     * Milliseconds since the epoch divided by 10, as a decimal string; it goes both into the
     * PayReq and into its signed string, so both must use this one value.
     */
    private String getTimeStamp() {
        return "" + new Date().getTime() / 10;
    }

    /**
     * Random number from 0 to 9999 used as the nonce; getXML reads it once so the signed string
     * and the XML carry the same value.
     */
    private String getRoundString() {
        Random random = new Random();
        return "" + random.nextInt(10000);
    }

    /**
     * MD5 of the package name followed by the current time in milliseconds, so two orders built
     * within the same millisecond get the same number.
     */
    private String getOrderNumber() {
        String order = MD5Utils.MD5Encode(getPackageName() + System.currentTimeMillis(), "UTF-8");
        Log.i(TAG, "order:"+order);
        return order;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so pressing it does not leave this screen; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Network work runs on a TaskManager task because Android does not allow network calls on the
     * main thread; fee is in hundredths and goes unchanged into total_fee.
     */
    public void getPayInfo(final int fee) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://api.mch.weixin.qq.com/pay/unifiedorder");

                try {
                    // The request body is XML, so the content type and the UTF-8 entity must match
                    // the string from getXML.
                    httpPost.addHeader("Content-Type", "text/xml");
                    StringEntity se = new StringEntity(
                            getXML(fee),"UTF-8");
                    httpPost.setEntity(se);

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    String response = EntityUtils.toString(
                            httpResponse.getEntity(), "UTF-8");
                    Log.i(TAG, "req result:"+response);
                    // Parsing and the payment call also run on this worker thread; any failure in
                    // either is only printed, with no message to the user.
                    parseXMLAndPay(response);
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        TaskManager.getManager().executeTask(runnable);
    }

    /**
     * Builds the order XML and its signature from one set of values: the nonce, order number and
     * IP are each read once, because each call to their helpers gives a new value and the signed
     * string must match the XML field by field.
     */
    private String getXML(int fee) {
        String noncestr = getRoundString();
        String order_number = getOrderNumber();
        String ip = getIPAddress();
        // The signed string lists the parameters in ascending key order joined by &, appends the
        // merchant key, and is hashed with MD5 and uppercased, following the WeChat Pay signing
        // rule; adding or renaming a field means changing both this string and the XML below.
        mSign = MD5Utils.MD5Encode("appid=" + WXPayEntryActivity.WX_APPID +
                "&body=Reward Us&mch_id="+WXPayEntryActivity.WX_MCHID +"" +
                "&nonce_str="+noncestr+"&notify_url=http://www.notify.example/pay.php" +
                "&out_trade_no="+order_number+"&spbill_create_ip="+ip+
                "&total_fee="+fee+"&trade_type=APP" +
                "&key="+ WXPayEntryActivity.WX_KEY, "UTF-8").toUpperCase();
        Log.i(TAG, "---sign---:"+ mSign);
        String xml = "<xml>\n" +
                "   <appid>"+WXPayEntryActivity.WX_APPID+"</appid>\n" +
                "   <body>Reward Us</body>\n" +
                "   <mch_id>"+ WXPayEntryActivity.WX_MCHID +"</mch_id>\n" +
                "   <nonce_str>"+noncestr+"</nonce_str>\n" +
                "   <notify_url>http://www.notify.example/pay.php</notify_url>\n" +
                "   <out_trade_no>"+order_number+"</out_trade_no>\n" +
                "   <spbill_create_ip>"+ip+"</spbill_create_ip>\n" +
                "   <total_fee>"+fee+"</total_fee>\n" +
                "   <trade_type>APP</trade_type>\n" +
                "   <sign>"+ mSign +"</sign>\n" +
                "</xml>";
        Log.i(TAG, "req data:"+xml);

        return xml;
    }


    public static String getIPAddress() {
        String hostIp = "none";
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;
                    }// skip ipv6

                    String ip = ia.getHostAddress();
                    if (!"127.0.0.1".equals(ip)) {
                        hostIp = ia.getHostAddress();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostIp;
    }

    /**
     * Reads the unified-order reply with a pull parser and starts the payment from it. Only start
     * tags named appid, mch_id, nonce_str, sign or prepay_id are read, and a tag missing from the
     * reply leaves its variable empty. nextText moves the parser to the end tag, so the following
     * next() continues after that element.
     */
    public void parseXMLAndPay(String xmlData) throws Exception{
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xml = factory.newPullParser();
        xml.setInput(new StringReader(xmlData));
        int eventType = xml.getEventType();
        String appid="";
        String mch_id = "";
        String sign = "";
        String nonce_str = "";
        String prepay_id = "";
        while (eventType != XmlPullParser.END_DOCUMENT){
            String nodeName=xml.getName();

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if("appid".equals(nodeName)){
                        appid = xml.nextText();
                        Log.i(TAG, "xml appid:"+appid);
                    }
                    else if("mch_id".equals(nodeName)){
                        mch_id = xml.nextText();
                        Log.i(TAG, "xml mch_id:"+mch_id);
                    }
                    else if("nonce_str".equals(nodeName)){
                        nonce_str = xml.nextText();
                        Log.i(TAG, "xml nonce_str:"+nonce_str);

                    }
                    else if("sign".equals(nodeName)){
                        sign = xml.nextText();
                        Log.i(TAG, "xml sign:"+sign);

                    }
                    else if("prepay_id".equals(nodeName)){
                        prepay_id = xml.nextText();
                        Log.i(TAG, "xml prepay_id:"+prepay_id);
                    }
                    break;

            }
            eventType = xml.next();
        }

        // registerApp must come before sendReq so the SDK knows the app id the request belongs to.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(DonateUsActivity.this, WXPayEntryActivity.WX_APPID);
        msgApi.registerApp(WXPayEntryActivity.WX_APPID);
        PayReq req = new PayReq();
        String timeStamp = getTimeStamp();
        // Signature over appid, noncestr, package, partnerid, prepayid and timestamp in ascending
        // key order plus the key; nonce and prepay id come from the reply, the rest from constants
        // and getTimeStamp, and the same values are copied into req below.
        String signStr = "appid=" + WXPayEntryActivity.WX_APPID + "&noncestr=" + nonce_str +
                "&package=Sign=WXPay&partnerid=" + WXPayEntryActivity.WX_MCHID +
                "&prepayid=" + prepay_id +
                "&timestamp=" + timeStamp +
                "&key=" + WXPayEntryActivity.WX_KEY;
        req.appId = WXPayEntryActivity.WX_APPID;
        req.partnerId = WXPayEntryActivity.WX_MCHID;
        req.prepayId = prepay_id;
        req.nonceStr = nonce_str;
        req.timeStamp = timeStamp;
        // The fixed Sign=WXPay value must appear identically here and in the signed string above.
        req.packageValue = "Sign=WXPay";
        req.sign = MD5Utils.MD5Encode(signStr, "UTF-8").toUpperCase();
        Log.i(TAG, "---mSign----:"+ mSign);
        msgApi.sendReq(req);

    }
}
