/*
 * An ad-support panel that spins an icon while a network is available and shows a full-screen ad
 * when asked, no more than once every 30 seconds. Only the one-argument constructor inflates the
 * layout and starts the spin. A java.util.Timer thread sends a message every 10 ms, and mHander
 * rotates the icon on the thread that created it. onResume checks the network again, and detaching
 * from the window cancels the timer.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ej.easyjoy.cal.ads.ADManager;
import ej.easyjoy.cal.constant.Tools;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.Timer;
import java.util.TimerTask;

public class MainADView extends FrameLayout {
    private TextView mText;
    private View mBack;
    private ImageView mIcon;

    /**
     * Non-null only while the icon is spinning.
     */
    Timer timer;
    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates it. This
     * lets the rotation run there even though the Timer fires on its own thread.
     */
    Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 3 degrees every 10 ms is 300 degrees per second, about one full turn every 1.2
            // seconds.
            mIcon.setRotation(mIcon.getRotation() + 3);
        }
    };
    Handler mHandler = new Handler();
    Activity mContext;
    /**
     * Set to false during the 30-second lockout after doShow.
     */
    private boolean bCanShow ;
    public MainADView(Context context) {
        super(context);
        mContext = (Activity) context;
        bCanShow = true;
        init();
    }

    public MainADView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainADView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With no network, this stops the rotation and shows the error text; otherwise it restarts
     * the rotation timer.
     */
    public void onResume(){
        if(!Tools.isNetworkAvalible(mContext)){
            mIcon.clearAnimation();
            stopRotate();
            mText.setText(mContext.getResources().getString(R.string.support_us_ad_ad_error));
        }else{
            doRotate();
        }
    }

    /**
     * Any running timer is cancelled first, so repeated onResume calls never leave two timers
     * spinning the icon.
     */
    private void doRotate(){
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHander.sendEmptyMessage(0);
            }
        },10,10);
    }

    private void stopRotate(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotate();
    }

    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.main_ad_view,
                this);

        // The views are found with ids from the support library's R class, so the inflated layout
        // must use those same ids.
        mText = (TextView) findViewById(android.support.v4.R.id.text);
        mIcon = (ImageView) findViewById(android.support.v4.R.id.icon);
        // Calls onResume so the spin or the error text is already set when construction ends.
        onResume();
    }


    /**
     * Example: a call at t=0 shows the ad at 2 s, a call at 10 s is ignored, and a call at 31 s
     * schedules another ad.
     */
    public void doShow(){
        if(bCanShow){
            bCanShow = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ADManager.showFullScreenAD(mContext, 1, new ADManager.Callback() {
                        @Override
                        public void onLoadSuccess(int type) {

                        }

                        @Override
                        public void onLoadFailed() {
                            // A failed load replaces the text with the error message but leaves
                            // the timer running.
                            mText.setText(mContext.getResources().getString(R.string.support_us_ad_ad_error));
                        }

                        @Override
                        public boolean onFirstNoAd() {
                            return false;
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onClose() {

                        }
                    },false);
                }
            },2000);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bCanShow = true;
                }
            },30000);
        }
    }
}
