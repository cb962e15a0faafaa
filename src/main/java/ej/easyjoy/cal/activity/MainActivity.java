/*
 * Hosts a four-page ViewPager whose page 0 is the calculator view and whose other pages are
 * feature pages. changePage keeps the title bar buttons and the banner in step with the selected
 * page. onCreate builds the pages, picks the start page from the "type" extra and registers a
 * network receiver that onDestroy unregisters. The back key first scrolls to the default page
 * stored in DataShare, then needs a second press within two seconds to leave. Both onResume and
 * the network receiver re-check whether the recommendation entries on the first and third feature
 * pages are shown.
 */
package ej.easyjoy.cal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import ej.easyfone.advert.AdvertManager;
import ej.easyjoy.cal.adapter.MainPageAdapter;
import ej.easyjoy.cal.ads.ADManager;
import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalView;
import ej.easyjoy.cal.view.MainFirstPageView;
import ej.easyjoy.cal.view.MainSecondPageView;
import ej.easyjoy.cal.view.ThirdPageView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ScreenOnOffAd implements View.OnClickListener {
    private ViewPager mPager;

    private MainFirstPageView mFirstPageView;

    private MainSecondPageView mSecondePage;

    private ThirdPageView mThirdPage;

    private CalView mCalView;

    private TextView mTitle;

    private LinearLayout mDetails, mCalSetting, mBackToMain;

    private LinearLayout mPosition;

    private ImageView mIcon1, mIcon2;

    private int mIndex;

    private MainPageAdapter mApater;

    private AdvertManager mAdvertManager;

    /**
     * Set by the first back press on the default page and cleared by a Handler 2000 ms later. A
     * back press while it is set falls through to the superclass.
     */
    private boolean bIsKeyClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        mAdvertManager = AdvertManager.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired,
        // because unregistering a receiver that was never registered throws.
        registerReceiver(mNetWorkReceiver, filter);
        // 0, or no extra at all, opens the calculator page, and any other value opens page 1.
        int type = getIntent().getIntExtra("type", 0);
        AdView.setAppSid(this, getString(R.string.BaiduAPPID));
        Analytics.logEvent(this, "come in!");
        mPager = findViewById(R.id.pager);
        mTitle = findViewById(R.id.clientName);
        mDetails = findViewById(R.id.history);
        mCalSetting = findViewById(R.id.setting2);
        mBackToMain = findViewById(R.id.backbtn);
        mPosition = findViewById(R.id.position);

        mDetails.setOnClickListener(this);
        mCalSetting.setOnClickListener(this);
        mBackToMain.setOnClickListener(this);

        List<View> views = new ArrayList<View>();
        mFirstPageView = new MainFirstPageView(MainActivity.this);
        mSecondePage = new MainSecondPageView(MainActivity.this);
        mThirdPage = new ThirdPageView(MainActivity.this);

        mCalView = new CalView(MainActivity.this);
        // The order of these adds fixes the page indices: 0 is the calculator and 1 to 3 are the
        // feature pages. changePage, onKeyDown, onClick and goToCal all rely on these indices.
        views.add(mCalView);
        views.add(mFirstPageView);
        views.add(mSecondePage);
        views.add(mThirdPage);
        mApater = new MainPageAdapter(views);
        ADManager.loadingAds(this, null);
        Analytics.logEvent(this, "启动");
        mPager.setAdapter(mApater);
        // Only page selection acts here, and the scrolling callbacks are left empty.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                changePage();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        if (type == 0) {
            mPager.setCurrentItem(0);
        } else {
            mPager.setCurrentItem(1);
        }

        // Called directly because setCurrentItem(0) on a pager that already sits at 0 reports no
        // page change, so the title bar would otherwise keep its layout defaults.
        changePage();
        // 第一次进入跳转
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Posted with a 1 ms delay so it runs on the main thread only after onCreate has
                // returned.
                mCalView.changeFragment(0);
            }
        }, 1);
    }

    /**
     * Page 0 shows the history and back buttons, hides settings, the position strip and the
     * banner, and uses the calculator title. Every other page shows settings and the banner, hides
     * the rest and uses the general title.
     */
    private void changePage() {
        if (mPager.getCurrentItem() == 0) {
            mTitle.setText(getString(R.string.item_jsq));
            mDetails.setVisibility(View.VISIBLE);
            mDetails.setEnabled(true);
            mCalSetting.setVisibility(View.GONE);
            mBackToMain.setVisibility(View.VISIBLE);
            mBackToMain.setEnabled(true);
            mPosition.setVisibility(View.GONE);
            hiddenBanner();

        } else {
            mDetails.setEnabled(false);
            mCalSetting.setVisibility(View.VISIBLE);

            showBanner();

            // INVISIBLE, unlike the GONE used on page 0, keeps the space these views take in the
            // title bar.
            mPosition.setVisibility(View.INVISIBLE);
            mDetails.setVisibility(View.INVISIBLE);
            mBackToMain.setVisibility(View.INVISIBLE);
            mBackToMain.setEnabled(false);
            mDetails.setEnabled(false);
            mTitle.setText(getString(R.string.all_g));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mNetWorkReceiver);
        AdvertManager.onDestory();
    }

    @Override
    protected void initBanner() {

        final LinearLayout container = findViewById(R.id.ads_contaner);
        if (container.getChildCount() <= 0) {
            final BannerView banner = new BannerView(this, ADSize.BANNER, getString(R.string.TencentAPPID), "YOUR_TENCENT_BANNER_POS_ID");
            //设置广告轮播时长
            banner.setRefresh(30);
            banner.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError adError) {
                    Log.i("tencent", "banner adError = " + adError.getErrorMsg());
                }

                @Override
                public void onADReceiv() {
                    Log.i("tencent", "banner onADReceiv = " + banner.getMeasuredHeight() + "  " + banner.getHeight());
                    // FILL_PARENT width makes the banner span the container, and the height is
                    // taken from the ad.
                    LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    banner.setLayoutParams(rllp);
                    // Each refresh delivers another ad to the same banner, which is added only once.
                    if (banner.getParent() == null) {
                        container.addView(banner);
                    }
                }
            });
            banner.loadAD();
        }
    }

    /**
     * Scrolls with animation to page 0, the calculator.
     */
    public void goToCal() {
        mPager.setCurrentItem(0, true);
    }

    public void changeFragment() {
        mCalView.changeFragment();
    }

    /**
     * A back press away from the default page only scrolls there and is consumed. The default is
     * page 0 when the stored defaultLunch value is 0, and page 1 otherwise. On the default page
     * the first press shows the exit toast and may show a full-screen ad, and a second press
     * within 2000 ms reaches the superclass. For example, with defaultLunch 1 on page 3, three
     * quick presses go to page 1, show the toast, then leave. Other keys go straight to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int defaultPage = DataShare.getValue("defaultLunch");
            if (defaultPage == 0) {
                if (mPager.getCurrentItem() != 0) {
                    mPager.setCurrentItem(0, true);
                    return true;
                }
            } else {
                if (mPager.getCurrentItem() != 1) {
                    mPager.setCurrentItem(1, true);
                    return true;
                }
            }
            // 退出加引导插屏提示广告
            if (!bIsKeyClicked) {
                bIsKeyClicked = true;
                // 弹出广告
                if (Tools.canShowAd() && Tools.doProbability(0f)) {
                    ADManager.showFullScreenAD(this, 1, null, false);
                }
                Toast.makeText(MainActivity.this, getResources().getString(R.string.exit),
                        Toast.LENGTH_SHORT).show();
                // Clearing the flag after 2000 ms bounds the window in which a second press exits.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        bIsKeyClicked = false;
                    }
                }, 2000);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Uses the same test as the network receiver: both conditions must hold for the entries to
        // show, otherwise both are hidden.
        if (Tools.canShowTuiJian(this) && mAdvertManager.canShow()) {
            mFirstPageView.showTuijian();
            mThirdPage.showShudu();
        } else {
            mFirstPageView.hideTuijian();
            mThirdPage.hideShudu();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    BroadcastReceiver mNetWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only connectivity broadcasts are acted on. The Wi-Fi actions also registered in
            // onCreate reach this method but match nothing.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo network = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (network != null) {
                    // Each connectivity change that carries network info re-runs init first, then
                    // applies the same visibility test as onResume.
                    mAdvertManager.init();
                    if (Tools.canShowTuiJian(MainActivity.this) && mAdvertManager.canShow()) {
                        mFirstPageView.showTuijian();
                        mThirdPage.showShudu();
                    } else {
                        mFirstPageView.hideTuijian();
                        mThirdPage.hideShudu();
                    }
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code starts a download, and only when the first permission in the
        // result was granted. An empty result array, as from a cancelled request, does nothing.
        switch (requestCode) {
            case 2166785:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AdvertManager.getInstance(this).download();
                }
                break;
            default:
                break;
        }
    }

    public AdvertManager.PackageInfo getAdvertAppInfo() {
        return mAdvertManager.getAdvertAppInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    /**
     * Settings opens SettingActivity, and history opens HistoryActivity with the saved history
     * list as the "history" extra. The back button scrolls with animation to page 1.
     */
    @Override
    public void onClick(View v) {
        if (v == mCalSetting) {
            // 设置按钮
            Intent it = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(it);
        } else if (v == mDetails) {
            // The stored value is cast unchecked to ArrayList<String>, the type
            // putStringArrayListExtra requires.
            ArrayList<String> histories = (ArrayList<String>) DataShare.getSharedPreference("history");
            Intent it = new Intent(MainActivity.this, HistoryActivity.class);
            it.putStringArrayListExtra("history", histories);
            startActivity(it);
        } else if (v == mBackToMain) {
            mPager.setCurrentItem(1, true);
        }
    }

    /**
     * 重新分布按钮
     */
    private void relocationButton() {
        // Label ids and icons for the grid items, where index i of each array belongs to the same
        // item.
        final int[] START_NAME = new int[]{
                R.string.item_jsq, R.string.item_chizi,
                R.string.item_liangjiaoqi, R.string.item_gscx, R.string.item_dxje,
                R.string.item_yszqb, R.string.item_cfkj, R.string.item_jzzh,
                R.string.item_rqjs, R.string.item_qhybcx, R.string.item_sqcx,
                R.string.item_yhlxjs, R.string.item_cdhs, R.string.item_mjhs,
                R.string.item_zlhs, R.string.item_tjhs, R.string.item_wdhs,
                R.string.item_sdhs, R.string.item_dlhs, R.string.item_yqhs,
                R.string.item_ccdwhs, R.string.item_shudu,
                R.string.item_tuijian};
        final int[] START_DRAWABLE = new int[]{
                R.drawable.item1_1, R.drawable.item1_2,
                R.drawable.item1_3, R.drawable.item2_1, R.drawable.item2_2,
                R.drawable.item2_3, R.drawable.item3_1, R.drawable.item3_2,
                R.drawable.item3_3, R.drawable.item4_1, R.drawable.item4_2,
                R.drawable.item4_3, R.drawable.item5_1, R.drawable.item5_2,
                R.drawable.item5_3, R.drawable.item6_1, R.drawable.item6_2,
                R.drawable.item6_3, R.drawable.item7_1,

                R.drawable.item8_1, R.drawable.item8_2};
        // The label array alone sets how many items are built.
        final int MAX_NUM = START_NAME.length;
        int i = 0;
        // j starts at 2 so the first item opens a row. After that j counts 0, 1, 2, and a new row
        // opens on every third item, at i = 0, 3, 6, 9, 12 and so on. Rows opened while i is below
        // 12 go to the first feature page, and the rest go to the second.
        int j = 2;
        // Zero height with weight 1 makes rows in a LinearLayout parent share its height evenly.
        final LinearLayout.LayoutParams row_layout_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        row_layout_lp.weight = 1f;
        LinearLayout row_layout;
        while (i < MAX_NUM) {
            if (j++ == 2) {
                j = 0;
                row_layout = new LinearLayout(this);
                row_layout.setOrientation(LinearLayout.HORIZONTAL);
                row_layout.setLayoutParams(row_layout_lp);
                if (i < 12) {
                    mFirstPageView.addLayout(row_layout);
                } else {
                    mSecondePage.addLayout(row_layout);
                }

            }
            final LinearLayout item_layout = new LinearLayout(this);
            item_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_item_click_background));
            item_layout.setOrientation(LinearLayout.VERTICAL);
            item_layout.setGravity(Gravity.CENTER);
            // The tag holds the label's string resource id, which identifies the item to the
            // shared click listener.
            item_layout.setTag(START_NAME[i]);

            item_layout.setOnClickListener(mOnclickListener);

            final ImageView image = new ImageView(this);
            image.setImageResource(START_DRAWABLE[i]);
            item_layout.addView(image);
            final LinearLayout.LayoutParams text_lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            final TextView text = new TextView(this);
            text.setTextColor(getResources().getColor(R.color.main_item_text_color));
            text.setTextSize(15);
            text.setText(START_NAME[i]);
            item_layout.addView(text, text_lp);
            i++;
        }
    }

    View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
}
