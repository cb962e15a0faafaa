// Stand-in for the Baidu ad SDK (com.baidu.mobads), which is not served by any registry. It serves no ad:
// every load answers onAdFailed on the main thread and isAdReady() stays false.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed("no ad");
                }
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd(android.app.Activity activity) {
    }
}
