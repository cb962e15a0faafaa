/*
 * Runs once when the app process starts, before any activity: it initializes the shared data
 * store, then analytics, then the Crasheye crash reporter.
 */
package ej.easyjoy.cal;

import android.app.Application;

import com.xsj.crasheye.Crasheye;

import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.constant.DataShare;

public class CalApplication extends Application {
    public void onCreate() {
        super.onCreate();
        DataShare.init(this);
        Analytics.init(this);
        Crasheye.init(this,"YOUR_CRASHEYE_APP_KEY");
    }
}
