// Stand-in for the Crasheye crash-reporting SDK, which is not served by any registry: it logs locally and sends nothing.
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

public class Crasheye {
    public static void init(Context context, String appKey) {
        Log.i("Crasheye", "init " + context.getPackageName());
    }
}
