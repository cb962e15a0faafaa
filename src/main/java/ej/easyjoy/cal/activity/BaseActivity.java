/*
 * Common base for the app's activities. It colors the status bar once the window is attached,
 * dismisses ADManager's ad UI on pause and destroy, and offers helpers to hide the keyboard,
 * toggle the ads container and request a full-screen support ad. Subclasses call setCanShowBanner
 * and then initBanner, as BankActivity does. hiddenBanner and showBanner need a view with id
 * ads_contaner in the subclass layout.
 */
package ej.easyjoy.cal.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qq.e.ads.banner.BannerView;

import ej.easyjoy.cal.ads.ADManager;
import ej.easyjoy.cal.constant.StatusBarUtils;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View view;
    private View getContentView() {
        return findViewById(R.id.root);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Always passes statubarColor; on newer releases that argument is not the color that gets
        // applied.
        setWindowStatusBarColor(this, R.color.statubarColor);
    }

    /**
     * On Lollipop and later, the window takes item_ttile_color and colorResId is ignored. On
     * KitKat, StatusBarUtils applies colorResId. Below KitKat nothing changes.
     */
    public void setWindowStatusBarColor(Activity activity, int colorResId) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.item_ttile_color));
        }else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
            StatusBarUtils.setStatusBarColor(activity, colorResId);
        }
    }

    protected  void finishWithFun(){
        finish();
    }

    private BannerView mBanner;

    private RelativeLayout your_original_layout = null;

    @Override
    protected void onResume() {
        super.onResume();
        supportAdResume();
    }

    private int mBaseHeight;

    private boolean  canShowBanner=false;

    protected void setCanShowBanner(boolean b){
        canShowBanner=b;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any support popup before the activity leaves the foreground.
        hideSupportPopupShow();
        supportAdPause();
    }

    protected void hideInputMethod(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm!= null) {
            // Flag 0 hides the keyboard with no extra conditions; the view supplies the window
            // token.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    protected void hiddenBanner(){
        // findViewById returns null when the layout lacks ads_contaner, so this then throws.
        findViewById(R.id.ads_contaner).setVisibility(View.GONE);
    }

    protected void showBanner(){
        findViewById(R.id.ads_contaner).setVisibility(View.VISIBLE);
        // Makes the container visible first, then lets initBanner fill it.
        initBanner();
    }

    protected void initBanner(){
    }

    protected void onDestroy() {
        super.onDestroy();
        releaseAllAd();
        // ADManager is dismissed after super.onDestroy, so no ad UI outlives the activity.
        ADManager.dismiss();
    }

    protected void logAction(String tag,String data){
    }

    private void releaseAllAd() {

    }

    /**
     * Shows the support popup with a full-screen ad request, as the title bar's ad button does.
     */
    protected void initSupportPopupShow() {
        // On a load failure the popup is dismissed and an error toast appears; once the ad is
        // shown, ADManager's popup is dismissed. Success and close need no action.
        ADManager.showFullScreenAD(this, 1, new ADManager.Callback() {
            @Override
            public boolean onFirstNoAd() {
                return false;
            }

            @Override
            public void onLoadFailed() {
                ADManager.dismiss();
                Toast.makeText(BaseActivity.this, R.string.support_us_ad_ad_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadSuccess(int number) {
            }

            @Override
            public void onShow() {
                ADManager.dismiss();
            }

            @Override
            public void onClose() {
            }
        }, true);
    }

    protected void hideSupportPopupShow() {
        // Dismisses through ADManager whether or not a popup is showing.
        ADManager.dismiss();
    }

    private void supportAdPause() {
    }

    private void supportAdResume() {

    }

    protected void initSupportAd() {

    }

    public void showSupportAd(){
    }

}
