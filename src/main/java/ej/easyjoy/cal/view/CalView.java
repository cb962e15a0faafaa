/*
 * Hosts two calculator fragments in one container, switches between them with two tab items, and
 * handles the back, history and ad buttons. Only the one-argument constructor inflates the layout
 * and wires the listeners, so every other method depends on init having run. changeFragment(int)
 * swaps the fragment and restyles both tabs. The no-argument changeFragment toggles on mIndex,
 * then fixes up the newly shown fragment after a short delay. The two fragment instances are
 * created once and reused on every switch.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ej.easyjoy.cal.activity.BzFragment;
import ej.easyjoy.cal.activity.HistoryActivity;
import ej.easyjoy.cal.activity.KxFragment;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.ads.ADManager;
import ej.easyjoy.cal.constant.DataShare;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.ArrayList;

public class CalView extends LinearLayout implements View.OnClickListener {
    private Activity mContext;
    /**
     * 0 means BzFragment is in the container; any other value means KxFragment.
     */
    private int mIndex;
    private LinearLayout mKxItem;
    private LinearLayout mBzItem;
    private View mBack;
    private TextView mBzText, mKxText;
    private boolean mIsKx;
    private KxFragment mKxFragement;
    private BzFragment mBzFragment;
    private View mkx_line, mBz_line;
    private View history;
    private View mAds;
    private boolean bInit = false;
    private Handler mHandler = new Handler();
    public CalView(Context context) {
        super(context);
        // The cast requires an Activity context and throws ClassCastException for any other
        // Context.
        mContext = (Activity) context;
        init();
    }

    /**
     * Unlike the one-argument constructor, this does not set mContext or call init, so all the
     * view and fragment fields stay null.
     */
    public CalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with this as the root, so the layout's views become children of this view and
     * findViewById can reach them.
     */
    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.activity_cal_layout,
                this);

        mBack = findViewById(R.id.backbtn);
        mKxFragement = new KxFragment();
        mBzFragment =  new BzFragment();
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
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("","onConfigurationChanged = " + newConfig.orientation);

        // Only one fragment occupies the container at a time, so only that one is resized. If
        // neither has been added yet, the else branch resizes BzFragment.
        if(mKxFragement.isAdded()){
            mKxFragement.resize(newConfig.orientation);
        }else{
            mBzFragment.resize(newConfig.orientation);
        }
    }

    /**
     * FragmentTransaction.commit() runs asynchronously, so the 20 ms post gives the new fragment
     * time to be attached before its text is touched.
     */
    public void changeFragment(){
        if(mIndex == 0){
            changeFragment(1);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The BzFragment result is copied only if it is non-empty and not "0". For
                    // example, "12" is passed to KxFragment, while "" or "0" leaves KxFragment's
                    // own result unchanged.
                    if(!TextUtils.isEmpty(mBzFragment.getResult()) && !mBzFragment.getResult().equals("0")){
                        mKxFragement.setResult(mBzFragment.getResult());
                    }
                    mKxFragement.resetTextSize();
                }
            },20);
        }else{
            changeFragment(0);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBzFragment.resetTextSize();
                }
            },20);
        }
    }

    /**
     * mIndex is set first, so a later no-argument call toggles from this index. Index 0 shows
     * BzFragment and highlights its text and underline; any other value shows KxFragment.
     */
    public void changeFragment(int index){
        mIndex = index;
        if(index == 0){
            FragmentManager fragmentManager = mContext.getFragmentManager();

            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.replace(R.id.fragment,
                    mBzFragment);
            transaction.commit();

            mBzText.setTextColor(getResources().getColor(R.color.sel_high_color));
            mKxText.setTextColor(getResources().getColor(R.color.sel_normal_color));
            mkx_line.setVisibility(INVISIBLE);
            mBz_line.setVisibility(VISIBLE);
        }else{
            FragmentManager fragmentManager = mContext.getFragmentManager();

            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.replace(R.id.fragment,
                    mKxFragement);
            transaction.commit();

            mBzText.setTextColor(getResources().getColor(R.color.sel_normal_color));
            mKxText.setTextColor(getResources().getColor(R.color.sel_high_color));

            mkx_line.setVisibility(VISIBLE);
            mBz_line.setVisibility(INVISIBLE);
        }
    }

    /**
     * True for 2 seconds after the first key press when defaultLunch is 1, so a second press
     * within that window reaches super.
     */
    private boolean bIsKeyClicked = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // This applies to every key code, not only Back. The first press shows the exit toast and
        // is consumed; a second press within 2000 ms falls through to super.onKeyDown.
        if(DataShare.getValue("defaultLunch") == 1 && !bIsKeyClicked){
            bIsKeyClicked = true;
            Toast.makeText(mContext,getResources().getString(R.string.exit),Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bIsKeyClicked = false;
                }
            },2000);
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onClick(View v) {
        if(v == mBzItem){
            changeFragment(0);
        }else if(v == mKxItem){
            changeFragment(1);
        }else if(v == mBack){
            // The back button acts only when defaultLunch is 1, and then it starts MainActivity;
            // otherwise the click does nothing.
            if(DataShare.getValue("defaultLunch") == 1){
                Intent it = new Intent(mContext, MainActivity.class);
                mContext.startActivity(it);
            }
        }else if(v == mAds){
                // Requests a full-screen ad of type 0 and calls ADManager.dismiss() when the load
                // fails and when the ad is shown.
                ADManager.showFullScreenAD(mContext, 0, new ADManager.Callback() {
                    @Override
                    public void onLoadSuccess(int type) {
                    }

                    @Override
                    public void onLoadFailed() {
                        ADManager.dismiss();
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
                },true);
        }else if(v ==history){
            // The stored value is cast unchecked to ArrayList<String> and sent to HistoryActivity
            // under the "history" extra key.
            ArrayList<String> histories = (ArrayList<String>) DataShare.getSharedPreference("history");
            Intent it = new Intent(mContext, HistoryActivity.class);
            it.putStringArrayListExtra("history",histories);
            mContext.startActivity(it);
        }
    }

}
