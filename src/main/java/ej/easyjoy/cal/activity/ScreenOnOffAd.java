/*
 * Shows a screen-off ad while the user is inside this activity. onCreate registers a
 * ScreenListener with screenStateListener and, two seconds later, has baseAD set up the ad with a
 * callback that clears isAlreadyShowAD when the ad is dismissed. onResume and onUserLeaveHint
 * toggle isUserPresentInThisActivity, and onScreenOff checks it before asking baseAD to show the
 * ad. onDestroy cancels any pending setup, unregisters the listener and releases the ad.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import ej.easyjoy.cal.adapter.ScreenListener;
import ej.easyjoy.cal.ads.AdInterface;
import ej.easyjoy.cal.ads.BaseAD;

public class ScreenOnOffAd extends BaseActivity {

    private Handler adHandler = new Handler(Looper.getMainLooper());

    private ScreenListener screenListener;

    private BaseAD baseAd;
    private BaseAD baseAD;
    /**
     * True from onResume until onUserLeaveHint; it starts false, so a screen-off before the first
     * resume shows nothing.
     */
    private boolean isUserPresentInThisActivity = false;
    protected boolean isAlreadyShowAD = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("zzq555", "onCreate");
        baseAD = new BaseAD();
        screenListener = new ScreenListener(this);
        screenListener.begin(screenStateListener);
        // The setup runs on the main looper after two seconds; if the activity is destroyed first,
        // onDestroy removes this runnable so the ad is never set up on a dead activity.
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                baseAD.initScreenOnOffQQAd(ScreenOnOffAd.this, new AdInterface() {
                    @Override
                    public void adDismiss() {
                        super.adDismiss();
                        isAlreadyShowAD = false;
                    }
                });
                Log.d("zzq666", "baseAD.initScreenOnOffQQAd");

            }
        }, 2000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isUserPresentInThisActivity = true;
        Log.d("zzq885", "resume");

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
        if (screenListener != null) {
            screenListener.unregisterListener();
            screenListener = null;
        }
        baseAD.releaseQQAD();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        isUserPresentInThisActivity = false;
    }


    private ScreenListener.ScreenStateListener screenStateListener = new ScreenListener.ScreenStateListener() {

        @Override
        public void onScreenOn() {
            Log.i("ScreenListener", "onScreenOn");
        }

        @Override
        public void onScreenOff() {
            // Show the ad only while the user is inside this activity
            if (isUserPresentInThisActivity) {
                Log.w("ScreenListener", "onUserPresent:should show ad");

                // The current flag goes in and the returned value replaces it; the dismiss
                // callback registered in onCreate is what sets it back to false.
                isAlreadyShowAD = ScreenOnOffAd.this.baseAD.showScreenOffQQ( isAlreadyShowAD);
                Log.d("zzq999", "isAlreadyShowAD");


            }
        }

        @Override
        public void onUserPresent() {
        }
    };

}
