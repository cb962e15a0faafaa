/*
 * Lays out the second home page of tiles inside MainActivity and opens a screen for each tap. The
 * single-argument constructor inflates main_second_page_layout, binds twelve tiles and registers
 * this view as their click listener, and onClick compares the clicked view with those fields. Most
 * tiles open UnitActivity with a config extra and a title extra. mWdhs sends the same two extras
 * to WDUnitActivity, and three tiles open their own activities with no extras.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ej.easyjoy.cal.activity.BankActivity;
import ej.easyjoy.cal.activity.MCCActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.UnitActivity;
import ej.easyjoy.cal.activity.WDUnitActivity;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.ej.easyjoy.toolsoundtest.SoundTestActivity;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class MainSecondPageView extends LinearLayout implements View.OnClickListener {
    /**
     * This is cast from the constructor's context, and every intent is built and started from it.
     */
    private MainActivity mContext;
    private View mMcc;
    private View mLx;
    private View mChangdu;
    private View mZlhs;
    private View mMainji;
    private View mTjhs;
    private View mWdhs;
    private View mSdhs;
    private View mDlhs;
    private View mYqhs;
    private View mChhs;
    private View mZaoyin;
    private View mTuijian;

    private LinearLayout mRoot;

    /**
     * Only this constructor sets mContext and runs init. It throws ClassCastException unless the
     * context is a MainActivity.
     */
    public MainSecondPageView(Context context) {
        super(context);
        mContext = (MainActivity) context;
        init();
    }

    /**
     * These two constructors skip init, leaving mContext, mRoot and all tile fields null.
     */
    public MainSecondPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainSecondPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.main_second_page_layout, this);
        mRoot = findViewById(R.id.root);
        mMcc = findViewById(R.id.layout_5_1);
        mLx = findViewById(R.id.layout_5_2);
        mChangdu = findViewById(R.id.layout_5_3);
        mMainji = findViewById(R.id.layout_6_1);
        mZlhs = findViewById(R.id.layout_6_2);
        mTjhs = findViewById(R.id.layout_6_3);
        mWdhs = findViewById(R.id.layout_7_1);
        mSdhs = findViewById(R.id.layout_7_2);
        mDlhs = findViewById(R.id.layout_7_3);
        mYqhs = findViewById(R.id.layout_8_1);
        mChhs = findViewById(R.id.layout_8_2);
        mZaoyin = findViewById(R.id.layout_8_3);

        mLx.setOnClickListener(this);
        mZlhs.setOnClickListener(this);
        mTjhs.setOnClickListener(this);
        mWdhs.setOnClickListener(this);
        mSdhs.setOnClickListener(this);
        mDlhs.setOnClickListener(this);
        mYqhs.setOnClickListener(this);
        mChhs.setOnClickListener(this);
        mChangdu.setOnClickListener(this);
        mMainji.setOnClickListener(this);
        mZaoyin.setOnClickListener(this);
        mMcc.setOnClickListener(this);
    }

    /**
     * Appends a caller-supplied view to the container with id root; it needs init to have run.
     */
    public void addLayout(View view) {
        mRoot.addView(view);
    }
    @Override
    public void onClick(View v) {
        // This intent is built before the branch test because eight branches reuse it. Each adds a
        // config extra from Tools.getConfigFile with its own key, for example cd_config for
        // mChangdu, and a title from string resources. mWdhs replaces it, mLx, mZaoyin and mMcc
        // start a separate it1, and a click on any other view starts nothing.
        Intent it = new Intent(mContext, UnitActivity.class);
        if (v == mChangdu) {
            it.putExtra("config", Tools.getConfigFile(mContext, "cd_config"));
            it.putExtra("title", mContext.getResources().getString(R.string.item_cdhs));
            mContext.startActivity(it);
        } else if (v == mMainji) {
            it.putExtra("config", Tools.getConfigFile(mContext, "mj_config"));
            it.putExtra("title", mContext.getResources().getString(R.string.item_mjhs));
            mContext.startActivity(it);
        } else if (v == mZlhs) {
            it.putExtra("config", Tools.getConfigFile(mContext, "zl_config"));
            it.putExtra("title", mContext.getResources().getString(R.string.item_zlhs));
            mContext.startActivity(it);
        } else if (v == mTjhs) {
            it.putExtra("config", Tools.getConfigFile(mContext, "tj_config"));
            it.putExtra("title", mContext.getResources().getString(R.string.item_tjhs));
            mContext.startActivity(it);
        } else if (v == mWdhs) {
            // Carries the same two extras as the UnitActivity branches, but with the wd_config key
            // and the WDUnitActivity target.
            it = new Intent(mContext, WDUnitActivity.class);
            it.putExtra("config", Tools.getConfigFile(mContext, "wd_config"));
            it.putExtra("title", mContext.getResources().getString(R.string.item_wdhs));
            mContext.startActivity(it);
        } else if (v == mSdhs) {
            it.putExtra("config", Tools.getConfigFile(mContext, "sd_config"));
            it.putExtra("title", mContext.getResources().getString(R.string.item_sdhs));
            mContext.startActivity(it);
        } else if (v == mDlhs) {
            it.putExtra("config", Tools.getConfigFile(mContext, "dl_config"));
            it.putExtra("title", mContext.getResources().getString(R.string.item_dlhs));
            mContext.startActivity(it);
        } else if (v == mYqhs) {
            it.putExtra("config", Tools.getConfigFile(mContext, "yq_config"));
            it.putExtra("title", mContext.getResources().getString(R.string.item_yqhs));
            mContext.startActivity(it);
        } else if (v == mChhs) {
            it.putExtra("config", Tools.getConfigFile(mContext, "cc_config"));
            it.putExtra("title", mContext.getResources().getString(R.string.item_ccdwhs));
            mContext.startActivity(it);
        } else if (v == mLx) {
            // These three tiles ignore the prebuilt UnitActivity intent and pass no extras.
            Intent it1 = new Intent(mContext, BankActivity.class);
            mContext.startActivity(it1);
        } else if (v == mZaoyin) {
            Intent it1 = new Intent(mContext, SoundTestActivity.class);
            mContext.startActivity(it1);
        } else if (v == mMcc) {
            Intent it1 = new Intent(mContext, MCCActivity.class);
            mContext.startActivity(it1);
        }
    }
}
