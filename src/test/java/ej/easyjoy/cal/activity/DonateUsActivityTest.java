/*
 * Tests the donation screen's amount checks and the order it posts to the pay server, without any
 * network. A Robolectric shadow replaces AbstractHttpClient.doExecute: it records the request body
 * and the thread it ran on, opens the latch, then throws. The test waits on the latch, rebuilds
 * the signature from the posted fields and compares it with the posted sign. It then idles the
 * main looper to check that the failed post leaves the screen open and usable.
 */
package ej.easyjoy.cal.activity;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ej.fghtfg.rtgth.ujtyiyty.R;

import static ej.easyjoy.multicalculator.cn.wxapi.WXPayEntryActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The pay server is out of reach: the client's request is caught here and fails, nothing leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.apache.http.impl.client", shadows = DonateUsActivityTest.UnreachableServer.class)
public class DonateUsActivityTest {
    /**
     * Opened once, by the single post, so the test can wait for the background request; a second
     * test posting would find it already open.
     */
    static final CountDownLatch posted = new CountDownLatch(1);
    /**
     * Volatile because the request thread writes these and the test thread reads them.
     */
    static volatile String body;
    static volatile Thread thread;

    @Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
    public static class UnreachableServer {
        @Implementation
        protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context)
                throws IOException {
            // Assumes a request with a body, such as a POST, and reads the body as UTF-8 text.
            body = EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity(), "UTF-8");
            thread = Thread.currentThread();
            posted.countDown();
            // Throwing stops the request before it is sent and drives the client's failure path.
            throw new IOException("unreachable");
        }
    }

    private static String tag(String xml, String name) {
        // The (.*) is greedy, so a tag that appears twice would capture everything between its
        // first opening and its last closing.
        Matcher m = Pattern.compile("<" + name + ">(.*)</" + name + ">").matcher(xml);
        // Fails with the tag name when the tag is missing.
        assertTrue(name, m.find());
        return m.group(1);
    }

    @Test
    public void checksTheAmountAndPostsASignedOrder() throws Exception {
        DonateUsActivity activity = Robolectric.buildActivity(DonateUsActivity.class).setup().get();
        EditText fee = activity.findViewById(R.id.pay_fee_edit);
        View toWx = activity.findViewById(R.id.to_wx);
        fee.setText("0");
        toWx.performClick();
        // A zero amount gets one message and a non-number ("abc") another.
        assertEquals(activity.getString(R.string.fee_p_error), ShadowToast.getTextOfLatestToast());
        fee.setText("abc");
        toWx.performClick();
        assertEquals(activity.getString(R.string.fee_error), ShadowToast.getTextOfLatestToast());

        // 2.10 is posted as total_fee 210, the amount in hundredths.
        fee.setText("2.10");
        toWx.performClick();
        assertTrue(posted.await(10, TimeUnit.SECONDS));
        // The post must run off the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), thread);
        assertEquals("210", tag(body, "total_fee"));
        // The parameters are joined as key=value pairs in alphabetical key order, with &key= and
        // the secret appended.
        String signed = "appid=" + WX_APPID + "&body=Reward Us&mch_id=" + WX_MCHID
                + "&nonce_str=" + tag(body, "nonce_str") + "&notify_url=" + tag(body, "notify_url")
                + "&out_trade_no=" + tag(body, "out_trade_no") + "&spbill_create_ip=" + tag(body, "spbill_create_ip")
                + "&total_fee=210&trade_type=APP&key=" + WX_KEY;
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
        // The MD5 is shown as 32 upper-case hex digits; %032X keeps leading zeros.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), tag(body, "sign"));
        // The order number is 32 lower-case hex characters.
        assertTrue(tag(body, "out_trade_no").matches("[0-9a-f]{32}"));

        // the failed post leaves the screen as it was
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        fee.setText("0");
        toWx.performClick();
        // The checks still work after the failure.
        assertEquals(activity.getString(R.string.fee_p_error), ShadowToast.getTextOfLatestToast());
    }
}
