// Stand-in for the Tencent ad SDK (com.qq.e), which is not served by any registry. It serves no ad:
// every load answers onNoAD on the main thread, so show() is never reached with an ad.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                }
            }
        });
    }

    public void show() {
    }

    public void show(Activity activity) {
    }

    public void closePopupWindow() {
    }

    public void destroy() {
        listener = null;
    }
}
