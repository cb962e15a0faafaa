/*
 * Wraps a PopupWindow around a RecyclerView list of PopupViewAdapter.Data rows and exposes calls
 * to show, size and dismiss it. The constructor builds the list and adapter, then adds handlers
 * that close the popup on a touch or the back key. Last it creates a focusable popup, which
 * appears only after showAsDropDown or showAtLocation. Item clicks and row gravity are passed
 * straight to the adapter.
 */
package ej.easyjoy.cal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.List;

public class PopupView {
    private Context mContext;
    private List<PopupViewAdapter.Data> mData;
    RecyclerView mListView;
    private PopupViewAdapter mAdapter;
    private PopupWindow mPopup;
    private int mWidth;
    private int mHeight;

    public interface OnclickListener {
        void onClick(int position);
    }

    /**
     * Takes the adapter's listener type, not the OnclickListener declared in this class, and hands
     * it to the adapter.
     */
    public void setOnClickListener(PopupViewAdapter.OnclickListener listener) {
        mAdapter.setOnClickListener(listener);
    }

    public void setGravity(int gravity) {
        mAdapter.setGravity(gravity);
    }

    /**
     * Reports the size given to the constructor, read back from the PopupWindow.
     */
    public int getWidth() {
        return mPopup.getWidth();
    }

    public int getHeight() {
        return mPopup.getHeight();
    }

    /**
     * Defaults to 60% of screen width and 40% of screen height, truncated to int: a 1080 by 1920
     * screen gives 648 by 768. The height lookup casts the context to Activity, so this overload
     * needs an Activity.
     */
    public PopupView(Context context, List<PopupViewAdapter.Data> data) {
        this(context, (int)(Tools.getScreenWidth(context)*0.6f), (int)(Tools.getScreenHeight((Activity) context)*0.4f), data);
    }

    /**
     * Only notifies the adapter, so any change must already be in the list the adapter was given.
     */
    public void refresh(){
        mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    public PopupView(Context context, int width, int height, List<PopupViewAdapter.Data> data) {
        mContext = context;
        View view = View.inflate(context, R.layout.popup_viewfile, null);
        mListView = (RecyclerView) view.findViewById(R.id.listview);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutmanager);

        mData = data;
        mAdapter = new PopupViewAdapter(mContext, mData);

        mListView.setAdapter(mAdapter);

        // Any touch that reaches the root view, meaning one the list rows do not consume, closes
        // the popup and is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mPopup.dismiss();
                return true;
            }

        });

        view.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The fourth argument, true, makes the popup focusable so it receives key input such as
        // the back key handled above.
        mPopup = new PopupWindow(view, width, height, true);
        mPopup.setOutsideTouchable(true);
        mPopup.setTouchable(true);

        mPopup.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void showAsDropDown(View v) {
        mPopup.showAsDropDown(v);
    }

    /**
     * Gravity.NO_GRAVITY makes x and y offsets from the top-left of the window that v belongs to.
     */
    public void showAtLocation(View v, int x, int y) {
        mPopup.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

    public void setAnimationStyle(int animationStyle) {
        mPopup.setAnimationStyle(animationStyle);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
