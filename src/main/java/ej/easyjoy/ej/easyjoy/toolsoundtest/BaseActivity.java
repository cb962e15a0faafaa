/*
 * Base for the app's activities. It tints the status bar once the window is attached and reports
 * resume and pause to Umeng analytics. It also sets a launch-and-finish convention: an activity
 * started with startFunActivity can end with finishWithFun, and the launcher can match that
 * result. On pause it dismisses the support popup and drops every pending callback on
 * adSupportHandler, if a subclass has set that handler.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

import ej.easyjoy.cal.constant.StatusBarUtils;
import ej.easyjoy.cal.view.SupportUsPopup;
import ej.fghtfg.rtgth.ujtyiyty.R;

public abstract class BaseActivity extends FragmentActivity {
    private SupportUsPopup supportUsPopup;
    protected Handler adSupportHandler;

    public static final String USE_FUN_TAG = "use_fun_tag";
    public static final int USE_FUN_TYPE = 1001;
    public static final int USE_FUN_REQUEST_CODE = 20010;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window.setStatusBarColor exists from Lollipop on. On KitKat, StatusBarUtils applies a
        // different color resource instead, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.item_ttile_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setStatusBarColor(this, R.color.statubarColor);
        }
    }

    /**
     * Tags the intent with USE_FUN_TAG = 1001 and launches it for a result with request code
     * 20010.
     */
    protected void startFunActivity(Intent intent) {
        intent.putExtra(USE_FUN_TAG, USE_FUN_TYPE);
        super.startActivityForResult(intent, USE_FUN_REQUEST_CODE);
    }

    protected void finishWithFun() {
        // The result code is 20010, the same number as the request code, and no data intent is
        // attached.
        setResult(USE_FUN_REQUEST_CODE, null);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        supportAdResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟的
        MobclickAgent.onPause(this);
        hideSupportPopupShow();
        // A null token matches every callback and message, so nothing queued on this handler runs
        // while the activity is paused.
        if (adSupportHandler != null)
            adSupportHandler.removeCallbacksAndMessages(null);

        supportAdPause();
    }

    public void showSupportAd() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        releaseAllAd();
    }

    protected void hideSupportPopupShow() {
        if (supportUsPopup != null)
            supportUsPopup.dismissDialog();
    }


    protected void logAction(String actionType, String from) {

    }


    private void supportAdResume() {
    }

    private void supportAdPause() {

    }

    protected void initSupportAd() {
        initQQBDSupportAd();
    }

    private void releaseAllAd() {
        releaseQQBDSupportAd();
    }

    protected void initQQBDSupportAd() {
    }

    private void releaseQQBDSupportAd() {
    }


}
