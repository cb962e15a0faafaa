/*
 * Builds the same RecyclerView list popup as PopupView, with the same default size, but as a
 * non-focusable window with no touch or key handlers on its content. It closes through an outside
 * touch, which the background drawable enables, or through a call to dismiss.
 */
package ej.easyjoy.cal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.List;

public class PopupView2 {
    private Context mContext;
    private List<PopupViewAdapter.Data> mData;
    RecyclerView mListView;
    private PopupViewAdapter mAdapter;
    private PopupWindow mPopup;

    public void setOnClickListener(PopupViewAdapter.OnclickListener listener) {
        mAdapter.setOnClickListener(listener);
    }

    public void setGravity(int gravity) {
        mAdapter.setGravity(gravity);
    }

    /**
     * Uses 60% of screen width and 40% of screen height, and needs an Activity context to read the
     * height.
     */
    public PopupView2(Context context, List<PopupViewAdapter.Data> data) {
        this(context, (int)(Tools.getScreenWidth(context)*0.6f), (int)(Tools.getScreenHeight((Activity) context)*0.4f), data);
    }

    public void refresh(){
        mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    public PopupView2(Context context, int width, int height, List<PopupViewAdapter.Data> data) {
        mContext = context;
        View view = View.inflate(context, R.layout.popup_viewfile, null);
        mListView = (RecyclerView) view.findViewById(R.id.listview);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutmanager);

        mData = data;
        mAdapter = new PopupViewAdapter(mContext, mData);

        mListView.setAdapter(mAdapter);

        // The content here, and the popup itself below, are made non-focusable even though the
        // constructor passes true. Focus and key input therefore stay with the window underneath.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);

        mPopup = new PopupWindow(view, width, height, true);
        mPopup.setOutsideTouchable(true);
        mPopup.setTouchable(true);

        // Setting a background lets outside touches dismiss the popup on older Android versions,
        // where setOutsideTouchable alone has no effect.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setFocusable(false);
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopup.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void showAsDropDown(View v) {
        mPopup.showAsDropDown(v);
    }

    public void setAnimationStyle(int animationStyle) {
        mPopup.setAnimationStyle(animationStyle);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
