/*
 * Wraps the Umeng SDK: init configures it for phones on the cn channel, and logEvent reports a
 * named event through MobclickAgent with an empty attribute map.
 */
package ej.easyjoy.cal.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class Analytics {

    public static void init(Context context){
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "cn", UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void logEvent(Context context, String event){
        HashMap<String,String> attributes = new HashMap<>();
        Log.i("", "logPayEvent "+ attributes.toString() );
        MobclickAgent.onEvent(context,event,attributes);
    }
}
