/*
 * Manages one Tencent interstitial shown at screen-off. initScreenOnOffQQAd builds and loads it
 * and routes its events to an AdInterface, showScreenOffQQ shows it once a load has succeeded, and
 * releaseQQAD destroys it. The loaded flag is set on receive and cleared on close, and a close
 * starts the next load at once, so one ad is kept in stock between shows.
 */
package ej.easyjoy.cal.ads;

import android.app.Activity;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.utils.Log;

import ej.easyjoy.cal.constant.Constant;

public class BaseAD {

    private boolean isQQScreenOffAdLoaded = false;
    private InterstitialAD qqScreenOffAd;

    /**
     * Returns true only when isWapsClicked is false, the ad has been built and a load has
     * succeeded; showing does not clear the flag, only closing does.
     */
    public boolean showScreenOffQQ(boolean isWapsClicked) {
        boolean value = false;
        if (!isWapsClicked) {
            if (qqScreenOffAd != null) {
                if (isQQScreenOffAdLoaded){
                    qqScreenOffAd.show();
                    Log.d("zzq000", "qqScreenOffAd.show()");
                    value = true;
                }
            }
        }
        return value;
    }

    /**
     * Must run before showScreenOffQQ; adInterface must be non-null, since every callback calls it
     * without a check.
     */
    public void initScreenOnOffQQAd(Activity activity, final AdInterface adInterface) {
        qqScreenOffAd = new InterstitialAD(activity, Constant.QQ_AD_APP_ID, Constant.QQ_AD_SCREEN_OFF_ID);
        qqScreenOffAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i("QQ Ad", "-----------ScreenOff onADReceive----------");
                isQQScreenOffAdLoaded = true;
                adInterface.adLoaded();
                Log.d("zzq998", "adInterface.adLoaded");
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("QQ Ad", "-----------ScreenOff onNoAD----------\n" + adError.getErrorMsg());
                adInterface.adLoadFailed();
                Log.d("zzq997", "adInterface.adLoadFailed");
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                adInterface.adDismiss();
                // Cleared before the reload so that showScreenOffQQ waits for the new ad.
                isQQScreenOffAdLoaded = false;
                qqScreenOffAd.loadAD();
                Log.d("zzq996", "qqScreenOffAd.loadAD");
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                adInterface.adClick();
                qqScreenOffAd.closePopupWindow();
            }
        });
        qqScreenOffAd.loadAD();
        Log.d("zzq111", "qqScreenOffAd.loadAD");
    }

    public void releaseQQAD() {
        // Safe to call before init, since a null ad is skipped.
        if (qqScreenOffAd != null)
            qqScreenOffAd.destroy();
    }
}
