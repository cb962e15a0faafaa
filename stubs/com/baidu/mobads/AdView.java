// Stand-in for the Baidu ad SDK (com.baidu.mobads), which is not served by any registry: the app id setting.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    private static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }
}
