/*
 * Lays out the first home page as a grid of tappable tiles and turns each tap into an action on
 * the hosting MainActivity. The single-argument constructor inflates main_first_page_layout, binds
 * the tiles and registers this view as their shared click listener, and onClick tells the tiles
 * apart by reference. One tile, mTuijian, shows either the advert app from
 * MainActivity.getAdvertAppInfo or a fixed icon and label. Both setTuijian and its click pick
 * between the two with Tools.canShowTuiJian.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyfone.advert.AdvertManager;
import ej.easyfone.advert.PermissionUtil;
import ej.easyjoy.cal.activity.DateActivity;
import ej.easyjoy.cal.activity.FormulaActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.PicActivity;
import ej.easyjoy.cal.activity.ProtractorActivity;
import ej.easyjoy.cal.activity.QuHaoActivity;
import ej.easyjoy.cal.activity.RulerActivity;
import ej.easyjoy.cal.activity.ShiQuActivity;
import ej.easyjoy.cal.activity.SystemActivity;
import ej.easyjoy.cal.activity.Upper2Activity;
import ej.easyjoy.cal.constant.Tools;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class MainFirstPageView extends LinearLayout implements View.OnClickListener {
    private LinearLayout mRoot;
    private LinearLayout mJsq;
    private LinearLayout mChizi;
    private LinearLayout mLiangjiaoqi;
    private LinearLayout mGscx;
    private LinearLayout mDxzw;
    private LinearLayout mYszq;
    private LinearLayout mCfkj;
    private LinearLayout mUnitCal;
    private LinearLayout mRqjs;
    private LinearLayout mQuHao;
    private LinearLayout mShiqu;

    private LinearLayout mTuijian;
    private ImageView mTuijianIcon;
    private TextView mTuijianName;

    /**
     * Every click and the advert data go through this activity, so the view works only inside a
     * MainActivity.
     */
    private MainActivity mContext;
    private Handler mHandler = new Handler();

    /**
     * Only this constructor sets mContext and runs init. The cast throws ClassCastException unless
     * the context is a MainActivity.
     */
    public MainFirstPageView(Context context) {
        super(context);
        mContext = (MainActivity) context;
        init();
    }

    /**
     * These two constructors skip init, so mContext, mRoot and every tile field stay null.
     */
    public MainFirstPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainFirstPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends a caller-supplied view to the container with id root that init finds; before init,
     * mRoot is null.
     */
    public void addLayout(View view) {
        mRoot.addView(view);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.main_first_page_layout, this);
        mRoot = (LinearLayout) findViewById(R.id.root);
        mJsq = (LinearLayout) findViewById(R.id.layout_1_1);
        mChizi = (LinearLayout) findViewById(R.id.layout_1_2);
        mLiangjiaoqi = (LinearLayout) findViewById(R.id.layout_1_3);
        mGscx = (LinearLayout) findViewById(R.id.layout_2_1);
        mDxzw = (LinearLayout) findViewById(R.id.layout_2_2);
        mYszq = (LinearLayout) findViewById(R.id.layout_2_3);
        mCfkj = (LinearLayout) findViewById(R.id.layout_3_1);
        mUnitCal = (LinearLayout) findViewById(R.id.layout_3_2);
        mRqjs = (LinearLayout) findViewById(R.id.layout_3_3);
        mQuHao = findViewById(R.id.layout_4_1);
        mTuijian = findViewById(R.id.layout_4_2);
        mShiqu = findViewById(R.id.layout_4_3);

        // All tiles share this one listener, and onClick picks the action by comparing the clicked
        // view with these fields. A tile not registered here gets no action.
        mJsq.setOnClickListener(this);
        mYszq.setOnClickListener(this);
        mCfkj.setOnClickListener(this);
        mUnitCal.setOnClickListener(this);
        mRqjs.setOnClickListener(this);
        mDxzw.setOnClickListener(this);
        mQuHao.setOnClickListener(this);
        mShiqu.setOnClickListener(this);
        mChizi.setOnClickListener(this);
        mLiangjiaoqi.setOnClickListener(this);
        mGscx.setOnClickListener(this);
        mTuijian.setOnClickListener(this);

        // These are the icon and label inside the mTuijian tile that showTuijian, hideTuijian and
        // setTuijian rewrite.
        mTuijianIcon = findViewById(R.id.advert_icon);
        mTuijianName = findViewById(R.id.advert_name);
    }

    @Override
    public void onClick(View v) {
        // mJsq stays inside MainActivity through goToCal, while every other tile starts a separate
        // activity.
        if (v == mJsq) {
            mContext.goToCal();
        } else if (v == mGscx) {
            Intent it = new Intent(mContext, FormulaActivity.class);
            it.putExtra("type", 0);
            mContext.startActivity(it);
        } else if (v == mYszq) {
            Intent it = new Intent(mContext, PicActivity.class);
            it.putExtra("type", 0);
            mContext.startActivity(it);
        } else if (v == mCfkj) {
            Intent it = new Intent(mContext, PicActivity.class);
            it.putExtra("type", 1);
            mContext.startActivity(it);
        } else if (v == mUnitCal) {
            Intent it = new Intent(mContext, SystemActivity.class);
            mContext.startActivity(it);
        } else if (v == mRqjs) {
            Intent it = new Intent(mContext, DateActivity.class);
            mContext.startActivity(it);
        } else if (mDxzw == v) {
            Intent it = new Intent(mContext, Upper2Activity.class);
            mContext.startActivity(it);
        } else if (mQuHao == v) {
            Intent it = new Intent(mContext, QuHaoActivity.class);
            mContext.startActivity(it);
        } else if (mShiqu == v) {
            Intent it = new Intent(mContext, ShiQuActivity.class);
            mContext.startActivity(it);
        } else if (mChizi == v) {
            Intent it = new Intent(mContext, RulerActivity.class);
            mContext.startActivity(it);
        } else if (mLiangjiaoqi == v) {
            Intent it = new Intent(mContext, ProtractorActivity.class);
            mContext.startActivity(it);
        } else if (mTuijian == v) {
            if (Tools.canShowTuiJian(mContext)) {
                if (PermissionUtil.getExternalStoragePermissions(mContext, 2166785)) {
                    AdvertManager.getInstance(mContext).download();
                }
            } else {
                mContext.startActivity(new Intent(mContext, com.newsudo.MainActivity.class));
            }
        }
    }

    /**
     * Shows the advert app's drawable and name without the Tools.canShowTuiJian check that
     * setTuijian makes.
     */
    public void showTuijian() {
        AdvertManager.PackageInfo info = mContext.getAdvertAppInfo();
        mTuijianIcon.setImageResource(info.drawable);
        mTuijianName.setText(info.name);
    }

    /**
     * Restores the fixed item8_1 icon and item_shudu label, the same pair setTuijian picks when
     * Tools.canShowTuiJian is false.
     */
    public void hideTuijian() {
        mTuijianIcon.setImageResource(R.drawable.item8_1);
        mTuijianName.setText(mContext.getString(R.string.item_shudu));
    }

    /**
     * Uses the same Tools.canShowTuiJian test as onClick, so the tile's look matches its click
     * action as long as that result does not change between the two calls.
     */
    public void setTuijian() {
        if (!Tools.canShowTuiJian(mContext)) {
            mTuijianIcon.setImageResource(R.drawable.item8_1);
            mTuijianName.setText(mContext.getString(R.string.item_shudu));
        } else {
            AdvertManager.PackageInfo info = mContext.getAdvertAppInfo();
            mTuijianIcon.setImageResource(info.drawable);
            mTuijianName.setText(info.name);
        }
    }
}
