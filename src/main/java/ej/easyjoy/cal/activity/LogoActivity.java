/*
 * Shows a full-screen splash screen that, after a one-second delay, either requests a splash ad
 * into a container or goes straight to MainActivity, passing the stored launch index as the "type"
 * extra. Every exit path runs through goToLauch, which cancels the shared three-second timeout
 * runnable, starts MainActivity and finishes this activity. The timeout, the ad listener's dismiss
 * and no-ad callbacks, and onResume after an ad click can each reach goToLauch. The bClicked flag
 * stops a dismissal that follows a click from launching, and leaves the launch to onResume when
 * the user returns.
 */
package ej.easyjoy.cal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class LogoActivity extends Activity {

    private static final boolean AUTO_HIDE = true;

    private static final int AUTO_HIDE_DELAY_MILLIS = 300;


    /**
     * Bound to the main looper, so every delayed step and the timeout run on the UI thread, where
     * removeCallbacks can cancel them.
     */
    private Handler handler;

    private TextView skipView;
    private SplashAD mTecentSplash;
    private int mindex;
    private boolean backFromAds;

    private LinearLayout mContainer;
    private SplashAd  mBaiduSplash;   //百度的开屏
    public LogoActivity() {
        this.handler = new Handler(Looper.getMainLooper());
        bClicked = false;
    }

    /**
     * Set once an ad is clicked; from then on the return to this activity, not the ad's dismissal,
     * opens the main screen.
     */
    private boolean bClicked;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When started again from the launcher while the app already has a task, this duplicate
        // finishes instead of showing the splash over the existing screens.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );



        setContentView(R.layout.activity_logo);

        //tencent
        mContainer = (LinearLayout)findViewById(R.id.ads_contaner);
        skipView = (TextView) findViewById(R.id.skip);


        // Launch index read from shared storage and forwarded unchanged to MainActivity.
        mindex = DataShare.getValue("defaultLunch");

        // Raises the stored launch counter by one on each creation, for example from 4 to 5.
        int openTimes = DataShare.getValue("openTimes");
        DataShare.putValue("openTimes", ++openTimes);
        openTimes = DataShare.getValue("openTimes");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The ad path runs only when canShowAd allows it; otherwise the main screen opens
                // 300 ms later, 1.3 s after creation in all.
                if (Tools.canShowAd() && Tools.doProbability(100.0f)) {
                    showSplash();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToLauch(mindex);
                            finish();
                        }
                    }, 300);
                }
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
     super.onResume();
     // An ad click sends the user to the ad's target; when they come back here, the flow moves on
     // to the main screen.
     if(bClicked) {
         goToLauch(mindex);
     }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the timeout while the activity is in the background, so it cannot launch the
        // main screen while the user is away.
        handler.removeCallbacks(mTimeOutRunable);
    }


    private void showSplash() {
        //3秒超时后直接进入主界面
        handler.postDelayed(mTimeOutRunable,3000);

        if (Tools.doProbability(100.0f)) {

            mTecentSplash = new SplashAD(this, mContainer,skipView, getString(R.string.TencentSplash),"YOUR_TENCENT_SPLASH_POS_ID",new SplashADListener() {
                @Override
                public void onADDismissed() {
                    Log.i("Splash ad","tencent onADDismissed ");
                    // Skipped after a click, because onResume performs the launch then.
                    if(!bClicked) {
                        goToLauch(mindex);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    Log.i("Splash ad","tencent adError " + adError.getErrorMsg());
                    // Posted with zero delay, so the launch runs on the main thread after this
                    // listener callback has returned.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.removeCallbacks(mTimeOutRunable);
                            goToLauch(mindex);
                        }
                    }, 0);
                }

                @Override
                public void onADPresent() {
                    Log.i("Splash ad","tencent onADPresent");
                }

                @Override
                public void onADClicked() {

                    Log.i("Splash ad","tencent onADClicked");
                    // Cancels the timeout so the main screen is not opened while the ad's target
                    // is showing.
                    handler.removeCallbacks(mTimeOutRunable);
                    backFromAds = true;
                    bClicked = true;

                    if ( Tools.doProbability(10.0f)) {
                        Tools.sendPointEvent(LogoActivity.this);
                    }
                }

                @Override
                public void onADTick(long l) {
                    Log.i("zzq55","tencent tick = " + l);
                    // Each countdown tick sets the skip label and makes it visible.
                    skipView.setText("跳过");
                    skipView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onADExposure() {
                    Log.i("Splash ad","tencent onADExposure");
                }
            }, 3000);
        }
    }



    private void goToLauch(int index) {
        // Removing the timeout here keeps it from starting a second MainActivity after another
        // path has already launched one.
        handler.removeCallbacks(mTimeOutRunable);
        Intent it = new Intent(this, MainActivity.class);
        it.putExtra("type", index);
        startActivity(it);
        finish();
    }


    public Runnable mTimeOutRunable = new Runnable() {
        @Override
        public void run() {

            goToLauch(mindex);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBaiduSplash = null;
        mTecentSplash =null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回键和HOME键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
