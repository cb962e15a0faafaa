/*
 * A list of PopupViewAdapter.Data rows shown as a RecyclerView inside this layout, used as a
 * dropdown placed over its parent. showAtLocation sets its position through FrameLayout margins,
 * sizes it from the row count and shows it. dismiss hides it. refresh tells the adapter its data
 * changed and shows the view again. Row clicks go to the listener passed to setOnClickListener,
 * which hands it to the adapter.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.ArrayList;
import java.util.List;

public class RelationListView extends LinearLayout {
    private Context mContext;
    private RecyclerView mListView;
    private PopupViewAdapter mAdapter;
    private int mWidth, mHeight;
    private List<PopupViewAdapter.Data> mData;

    /**
     * width is applied as given. height is used only when there are at least eight rows.
     */
    public RelationListView(Context context, int width, int height, List<PopupViewAdapter.Data> data) {
        super(context);
        mContext = context;
        mWidth = width;
        mHeight = height;
        mData = data;
        init();
    }

    /**
     * Width, height and data are given only to the other constructor; with this one the list is
     * empty and showAtLocation wraps the width.
     */
    public RelationListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mWidth = LayoutParams.WRAP_CONTENT;
        mData = new ArrayList<>();
        init();
    }


    private void init(){
        View.inflate(mContext, R.layout.popup_viewfile, this);
        mListView = findViewById(R.id.listview);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutmanager);
        mAdapter= new PopupViewAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
    }

    public void showAtLocation(int X, int Y) {
        // The parent must use FrameLayout.LayoutParams, and the view must already be attached so
        // that getLayoutParams returns them.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.leftMargin = X;
        lp.topMargin = Y;
        lp.width = mWidth;
        // Below eight rows, the height is 40 dp per row plus 8 dp. Example: at density 2, three
        // rows give 3 × 80 + 16 = 256 px.
        if(mData.size() >= 8){
            lp.height = mHeight;
        }else{
            lp.height = mData.size()*dip2px(mContext, 40) + dip2px(mContext, 8);
        }
        setLayoutParams(lp);
        setVisibility(VISIBLE);
    }


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. Example: 40 dp at density 2.625
     * is 105.0, giving 105.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void setOnClickListener(PopupViewAdapter.OnclickListener listener) {
        mAdapter.setOnClickListener(listener);
    }

    public boolean isShowing(){
        return getVisibility() == VISIBLE;
    }

    public void refresh(){
        mAdapter.notifyDataSetChanged();
        setVisibility(VISIBLE);
    }
}
