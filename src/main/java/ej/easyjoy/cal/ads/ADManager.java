/*
 * Coordinates full-screen interstitial ads from the Tencent and Baidu SDKs through static state
 * that every caller shares. showFullScreenAD shows whichever ad is already loaded, or calls
 * loadingAds to build and load both. When called with iLoading, it first shows a SupportUsPopup
 * and arms showAfterInit, so the first ad to arrive is shown at once and the popup is dismissed. A
 * FailedRunnable posted on mGlobeHandler reports onLoadFailed after ten seconds unless an
 * exposure, a presentation or a dismiss cancels it first. Closing an ad preloads a fresh Tencent
 * ad in the background with no callback.
 */
package ej.easyjoy.cal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import ej.easyjoy.cal.view.SupportUsPopup;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class ADManager {

    /**
     * Created when the class loads, so it is bound to that thread's Looper, and every delayed task
     * here runs on that thread.
     */
    static Handler mGlobeHandler = new Handler();

    private static int mAds_only = -1;
    /**
     * Set just before an ad is shown and cleared only by the close callbacks; while it is true,
     * showFullScreenAD shows nothing new.
     */
    private static boolean isShowing = false;
    /**
     * Keeps loadingAds from starting overlapping loads; a delayed task clears it after ten
     * seconds, whatever the loads did.
     */
    private static boolean isLoading = false;

    /**
     * Placement index is (int)(MAX_NUMBER * Math.random()), from 0 to 3; for example, a random
     * value of 0.6 gives (int)2.4 = 2.
     */
    private static int MAX_NUMBER = 4;

    private static InterstitialAD mTencentFull;
    /**
     * Set by the Tencent receive callback and cleared on close or no-ad; initTencentFull skips
     * reloading while it is true.
     */
    private static boolean mTententReady = false;
    /**
     * Armed by showFullScreenAD when the popup is up and nothing is loaded; the first load
     * callback that sees it shows its ad and disarms it, and close() disarms it directly.
     */
    private static boolean showAfterInit = false;
    /**
     * Only the most recent timer is held, so clearCallback cancels only the last one posted.
     */
    private static FailedRunnable mFailedRunnable;
    private static InterstitialAd mBaiduFull;

    /**
     * Built lazily by doShow and set back to null by dismiss, so the next doShow after a dismissal
     * builds a fresh popup.
     */
    private static SupportUsPopup supportUsPopup;
    public static boolean m_InmobiFullScene = false;
    public static boolean m_LoadedFullScene = false;
    public static int[] m_ShowFullSceneAdType;
    public static FirebaseAnalytics mFirebase;

    public static void close(){

        showAfterInit = false;
    }

    public static boolean isShowing(){

        return isShowing;
    }

    public static boolean isCanShow(Context context) {
        return true;
    }

    /**
     * Branch order is: ad already showing, then a ready Tencent ad, then a ready Baidu ad,
     * otherwise load and arm a 10-second failure timer. No Baidu ad is ready before the first
     * load has built mBaiduFull.
     */
    public static void showFullScreenAD(Activity context, int mMask, Callback mCallback, boolean iLoading) {

        Log.i("MyADManager", "start init " + isShowing
                +" tencent = " + mTententReady
                +" baidu = " + (mBaiduFull != null && mBaiduFull.isAdReady()));
        // The popup goes up before the branches below: both ready branches dismiss it again right
        // away, and while an ad is already showing it stays up.
        if(iLoading){
            doShow(context);
        }

        if(isShowing){
            // While an ad is on screen, the caller is told only through onFirstNoAd, and only if
            // the activity is not finishing.
            if(mCallback != null && validateCxt(context)){
                if(mCallback.onFirstNoAd()){
                }
            }
        }else if(mTententReady){
            // dismiss removes the popup and, if one existed, cancels the pending failure timer
            // before the ad is shown.
            dismiss();
            isShowing = true;
            mTencentFull.show(context);
        }else if(mBaiduFull != null && mBaiduFull.isAdReady()){
            dismiss();
            isShowing = true;
            mBaiduFull.showAd(context);
        }else{
            // Without iLoading the ads only preload, and a later call has to show them.
            if(iLoading){
                showAfterInit = true;
            }
            loadingAds(context, mCallback);

            // Posted on every call that reaches this branch, even when loadingAds skipped the load
            // because one was already running.
            mFailedRunnable = new FailedRunnable(mCallback);
            mGlobeHandler.postDelayed(mFailedRunnable, 10*1000);
        }
    }

    public static void loadingAds(final Activity context, final Callback mCallback){

        // A second call within ten seconds of the first does nothing, even if the first loads have
        // already failed.
        if(!isLoading) {
            mGlobeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                }
            }, 10 * 1000);
            Log.i("MyADManager", "loadingAds");
            isLoading = true;
            // Both SDKs load in parallel; whichever reports ready first while showAfterInit is set
            // gets shown.
            initTencentFull(context, mCallback);
            initBaiduFull(context, mCallback);
        }
    }

    public static void initTencentFull(final Activity context,final Callback mCallback) {

        // A fresh InterstitialAD with a randomly chosen placement replaces any earlier one, but
        // only while no Tencent ad is ready.
        if(!mTententReady){
            // one of MAX_NUMBER consecutive Tencent placement id strings
            int placementResId = 2131427344 + (int) (MAX_NUMBER * Math.random());
            mTencentFull = new InterstitialAD(context,
                    context.getString( R.string.TencentAPPID),
                    context.getString(placementResId));
            mTencentFull.setADListener(new AbstractInterstitialADListener() {
                @Override
                public void onADReceive() {

                    Log.i("MyADManager", "tencent onADReceive ");

                    mTententReady = true;
                    // Shows the ad at once when the popup armed showAfterInit, then dismisses the
                    // popup, which also cancels the failure timer.
                    if(showAfterInit){
                        mTencentFull.show();
                        dismiss();
                        showAfterInit = false;
                    }
                }

                @Override
                public void onADExposure() {

                    super.onADExposure();
                    // Exposure is where the load counts as successful, so the failure timer is
                    // cancelled here; with a null callback both the timer and the notification are
                    // left alone.
                    if(mCallback != null) {
                        mGlobeHandler.removeCallbacks(mFailedRunnable);
                        mCallback.onShow();
                    }
                }

                @Override
                public void onADClosed() {
                    // Flags are reset before reloading so the ready check in initTencentFull lets
                    // the reload through.
                    mTententReady = false;
                    isShowing = false;
                    if(mCallback != null) {
                        mCallback.onClose();
                    }
                    // The preloaded ad gets a null callback, so its later exposure and close reach
                    // no caller.
                    initTencentFull(context, null);
                }

                @Override
                public void onNoAD(AdError adError) {

                    // Removes the popup; when one was up, this also cancels the failure timer.
                    dismiss();
                    mTententReady = false;
                    Log.i("MyADManager", "tencent onNoAD " + adError.getErrorMsg() + "  "+ adError.getErrorCode());
                }
            });
            mTencentFull.loadAD();
        }

    }

    public static void initBaiduFull(final Activity context,final Callback mCallback) {

        // Rebuilt unless a ready Baidu ad exists, so a ready ad is kept for the next
        // showFullScreenAD.
        if (mBaiduFull == null || !mBaiduFull.isAdReady()) {
            int index = (int) (Math.random()*MAX_NUMBER);
            // one of MAX_NUMBER consecutive Baidu placement id strings
            String adId = context.getString(2131427335+index);
            Log.i("MyADManager", "baidu initBaiduFull  " +adId);
            mBaiduFull = new InterstitialAd(context, adId);

            mBaiduFull.setListener(new InterstitialAdListener() {
                @Override
                public void onAdReady() {
                    Log.i("MyADManager", "baidu onAdPresent ");
                    // Same pattern as the Tencent receive callback: shows at once when armed, then
                    // disarms and drops the popup.
                    if(showAfterInit){
                        mBaiduFull.showAd(context);
                        showAfterInit = false;
                        dismiss();
                    }
                }

                @Override
                public void onAdPresent() {
                    Log.i("MyADManager", "baidu onAdPresent ");
                    // The popup and the failure timer are cleared here only when a callback was
                    // given.
                    if(mCallback != null) {
                        mCallback.onShow();
                        dismiss();
                        clearCallback();
                    }
                }

                @Override
                public void onAdClick(InterstitialAd interstitialAd) {
                    Log.i("MyADManager", "baidu onAdClick ");
                }

                @Override
                public void onAdDismissed() {
                    Log.i("MyADManager", "baidu onAdDismissed ");
                    isShowing = false;
                    if(mCallback != null) {
                        mCallback.onClose();
                    }
                    // After a Baidu ad closes, the ad preloaded next is a Tencent one, again with
                    // no callback.
                    initTencentFull(context, null);
                }

                @Override
                public void onAdFailed(String s) {
                    // Removes the popup; when one was up, this also cancels the failure timer.
                    dismiss();
                    Log.i("MyADManager", "baidu onAdFailed " + s);
                }
            });
            mBaiduFull.loadAd();

        }
    }

    private static boolean validateCxt(Activity context) {
        return context != null && !context.isFinishing();
    }

    public static void doShow(Context context){

        // Created once and reused until dismiss clears it; the rotate animation and the show run
        // on every call.
        if(supportUsPopup == null) {
            supportUsPopup = new SupportUsPopup(context);
            supportUsPopup.setOutsideTouchable(true);
            supportUsPopup.setBackBtnDismiss();
            supportUsPopup.setOutSideDismiss();
        }
        supportUsPopup.setRotateAnim();
        supportUsPopup.showDialog();
    }

    private static void clearCallback() {
        mGlobeHandler.removeCallbacks(mFailedRunnable);
    }

    /**
     * Does nothing when no popup exists, and in that case it also leaves the failure timer
     * running.
     */
    public static void dismiss(){

        if(supportUsPopup != null){
            supportUsPopup.dismissDialog();
            supportUsPopup = null;
            clearCallback();
        }

    }

    /**
     * Ten-second fallback posted by showFullScreenAD: it reports onLoadFailed at most once and
     * then removes the popup.
     */
    static class FailedRunnable implements Runnable{

        Callback mCallback = null;
        public FailedRunnable(Callback mCallBack){
            this.mCallback = mCallBack;
        }

        @Override
        public void run() {

            if(mCallback != null){
                mCallback.onLoadFailed();
                // Cleared so that a second run of the same instance reports nothing.
                mCallback = null;
            }
            ADManager.dismiss();
        }
    }

    /**
     * Events for one caller of showFullScreenAD; the listeners of the ads loaded for that call
     * capture it.
     */
    public abstract static class Callback{

        public abstract boolean onFirstNoAd();
        public abstract void onLoadFailed();
        public abstract void onLoadSuccess(int number);
        public abstract void onShow();
        public abstract void onClose();
    }

}
