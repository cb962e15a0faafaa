/*
 * Calculator host screen with two tabs that swap BzFragment and KxFragment into R.id.fragment; the
 * isKx intent extra picks the starting tab. Tab clicks call changeFragment, which replaces the
 * fragment and restyles the tab text and underlines. Orientation changes are forwarded to
 * whichever fragment is added. The back key and back button check DataShare's defaultLunch value:
 * when it equals 1, the back key needs a second press within 2000 ms and the back button opens
 * MainActivity before finishing. The remaining buttons request a full-screen ad or open
 * HistoryActivity with the stored history list.
 */
package ej.easyjoy.cal.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ej.easyjoy.cal.ads.ADManager;
import ej.easyjoy.cal.constant.DataShare;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.ArrayList;

public class CalActivity extends BaseCalActivity implements View.OnClickListener {


    /**
     * Each fragment is created once in onCreate and reused for every tab switch.
     */
    private KxFragment mKxFragement;
    private BzFragment mBzFragment;

    private boolean bInit = false;

    private LinearLayout mBzItem;
    private LinearLayout mKxItem;
    private View mBack;
    private TextView mBzText;
    private TextView mKxText;
    private View mAds;
    private View mkx_line;
    private View mBz_line;
    private boolean mIsKx;
    private View history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal_layout);
        mBack = findViewById(R.id.backbtn);
        mKxFragement = new KxFragment();
        mBzFragment = new BzFragment();
        mKxItem = (LinearLayout) findViewById(R.id.kx_item_layout);
        mBzItem = (LinearLayout) findViewById(R.id.bz_item_layout);
        mBzText = (TextView) findViewById(R.id.bz_item_text);
        mKxText = (TextView) findViewById(R.id.kx_item_text);
        mAds = findViewById(R.id.ads);
        mkx_line = findViewById(R.id.kx_line);
        mBz_line = findViewById(R.id.bz_line);
        history = findViewById(R.id.history);
        history.setOnClickListener(this);
        mKxItem.setOnClickListener(this);
        mBzItem.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mAds.setOnClickListener(this);

        if (!bInit) {
            // The extra defaults to false, so without it the Bz tab opens first.
            if (this.getIntent().getBooleanExtra("isKx", false)) {
                changeFragment(1);
            } else {
                changeFragment(0);
            }

            bInit = true;
        }


    }

    /**
     * onConfigurationChanged() 在横竖屏切换时触发（注意当AndroidManifest.xml文件中的Activity如不对
     * android:configChanges="orientation"进行配置时，该方法不回调
     * 参数newConfig 手机当前信息（是横屏还是竖屏等）
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("", "onConfigurationChanged = " + newConfig.orientation);
        // isAdded tells which tab is current; when Kx is not added, Bz receives the resize.
        if(mKxFragement.isAdded())
            mKxFragement.resize(newConfig.orientation);
        else
            mBzFragment.resize(newConfig.orientation);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * replace removes whatever fragment holds the container. commit is asynchronous, so isAdded
     * reflects the switch only after the transaction has run.
     */
    private void changeFragment(int index) {
        if (index == 0) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment, mBzFragment);
            transaction.commit();

            mBzText.setTextColor(getResources().getColor(R.color.sel_high_color));
            mKxText.setTextColor(getResources().getColor(R.color.sel_normal_color));
            // INVISIBLE keeps the underline's layout space, so the tabs do not move on switching.
            mkx_line.setVisibility(View.INVISIBLE);
            mBz_line.setVisibility(View.VISIBLE);


        } else {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment, mKxFragement);
            transaction.commit();
            mBzText.setTextColor(getResources().getColor(R.color.sel_normal_color));
            mKxText.setTextColor(getResources().getColor(R.color.sel_high_color));
            mkx_line.setVisibility(View.VISIBLE);
            mBz_line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True during the 2000 ms after a first back press, while a second press exits.
     */
    private boolean bIsKeyClicked = false;

    /**
     * When defaultLunch is 1, the first back press shows the exit toast and is consumed. A second
     * press within 2000 ms falls through to the default handling. Other keys are not held back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && DataShare.getValue("defaultLunch") == 1 && !bIsKeyClicked) {
            bIsKeyClicked = true;
            Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            // The Handler is bound to the calling thread's looper, here the main thread, and
            // clears the flag after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bIsKeyClicked = false;
                }
            }, 2000);
        } else {
            return super.onKeyDown(keyCode, event);
        }

        // Returning true consumes the first back press, so the activity stays open.
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v == mBzItem) {
            changeFragment(0);

        } else if (v == mKxItem) {
            changeFragment(1);
        } else if (v == mBack) {
            // With defaultLunch equal to 1, MainActivity is started before this screen finishes;
            // otherwise it just finishes.
            if (DataShare.getValue("defaultLunch") == 1) {
                Intent it = new Intent(this, MainActivity.class);
                startActivity(it);

            }
            finish();
        } else if (v == mAds) {

            // A load failure or a shown ad both dismiss ADManager's popup; success and close need
            // no action.
            ADManager.showFullScreenAD(this, 0, new ADManager.Callback() {
                @Override
                public void onLoadFailed() {
                    ADManager.dismiss();
                }

                @Override
                public void onLoadSuccess(int feedsNum) {
                }

                @Override
                public void onShow() {
                    ADManager.dismiss();
                }

                @Override
                public void onClose() {
                }

                @Override
                public boolean onFirstNoAd() {
                    return false;
                }
            }, true);

        } else if (v == history) {
            // Unchecked cast: the value stored under history must be an ArrayList<String> or null,
            // and null is passed on as the extra.
            ArrayList<String> histories = (ArrayList<String>) DataShare.getSharedPreference("history");
            Intent it = new Intent(this, HistoryActivity.class);
            it.putStringArrayListExtra("history", histories);
            startActivity(it);
        }
    }
}
