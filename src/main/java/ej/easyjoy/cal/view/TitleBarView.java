/*
 * A title bar inflated from tiltebar_layout with three parts: a back button that finishes the host
 * Activity, a title text, and an ads button that asks ADManager to show a full-screen ad. Only the
 * AttributeSet constructor stores the context and inflates. With the single-argument constructor
 * the child fields stay null. The context must be an Activity for both buttons.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ej.easyjoy.cal.ads.ADManager;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class TitleBarView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View mBackBtn;
    private TextView mBackImg;
    private TextView mTitle;
    private View mAds;
    /**
     * Created on the constructing thread and bound to that thread's looper, which runs the posts
     * from doShow.
     */
    Handler mHandler = new Handler();
    /**
     * Set to true by doShow ten seconds after it is called.
     */
    private boolean bCanShow = true;

    public TitleBarView(Context context) {
        super(context);
    }

    public TitleBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Sets the background of the back-image TextView, not its text.
     */
    public void setBackBtn(int res) {
        mBackImg.setBackgroundResource(res);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.tiltebar_layout, this);
        mBackBtn = findViewById(R.id.backbtn);
        mBackImg = findViewById(R.id.backImg);
        mAds = findViewById(R.id.ads);
        mTitle = findViewById(R.id.clientName);
        mTitle.setTextColor(mContext.getResources().getColor(R.color.title_bar_text_color));
        mBackBtn.setOnClickListener(this);
        mAds.setOnClickListener(this);
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            ((Activity) mContext).finish();
        } else if (v == mAds) {
            // The callback calls ADManager.dismiss both when loading fails and when the ad shows.
            // A failure also displays the support_us_ad_ad_error toast. onFirstNoAd returns false.
            ADManager.showFullScreenAD((Activity) mContext, 1, new ADManager.Callback() {
                @Override
                public void onLoadSuccess(int type) {

                }

                @Override
                public void onLoadFailed() {
                    ADManager.dismiss();
                    Toast.makeText(mContext, mContext.getString(R.string.support_us_ad_ad_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public boolean onFirstNoAd() {
                    return false;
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
    }

    /**
     * GONE removes the button from layout, so the remaining views take its space.
     */
    public void hideLeftButton() {
        mBackBtn.setVisibility(GONE);
    }

    public void hideRightButton() {
        mAds.setVisibility(GONE);
    }

    public void doShow() {
        // Each call posts another delayed Runnable, so repeated calls each set the flag after
        // 10000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bCanShow = true;
            }
        }, 10000);
    }


}
