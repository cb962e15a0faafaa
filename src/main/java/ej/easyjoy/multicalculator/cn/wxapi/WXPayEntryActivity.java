package ej.easyjoy.multicalculator.cn.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * WeChat Pay returns here after a payment; nothing reads the result, so it closes at once.
 */
public class WXPayEntryActivity extends Activity {
    public static final String WX_APPID = "YOUR_WX_APPID";
    public static final String WX_MCHID = "YOUR_WX_MCHID";
    public static final String WX_KEY = "YOUR_WX_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
