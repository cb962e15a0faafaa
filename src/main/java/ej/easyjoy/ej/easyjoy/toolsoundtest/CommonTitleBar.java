/*
 * A title bar view that inflates view_common_titlebar into itself. Callers use it to set the left
 * and right buttons, the title text and color, and the background. Each setter looks its child up
 * by id on every call, so the last call for a button replaces both its icon and its click
 * listener.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.fghtfg.rtgth.ujtyiyty.R;

public class CommonTitleBar extends LinearLayout {

    private View view;
    private Context context;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_common_titlebar, this);
    }

    /**
     * Shows the exit icon on the left button and makes a click on it finish the given activity.
     */
    public void setBackFinish(final Activity activity) {
        ((ImageView) view.findViewById(R.id.title_left_btn)).setImageResource(R.drawable.exit);
        view.findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Like setBackFinish, except the click calls finishWithFun, so the activity that launched this
     * one sees result code 20010.
     */
    public void setBackFinishWithFun(final BaseActivity activity) {
        ((ImageView) view.findViewById(R.id.title_left_btn)).setImageResource(R.drawable.exit);
        view.findViewById(R.id.title_left_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finishWithFun();
            }
        });
    }

    public void setLeft(OnClickListener li, int res) {
        ((ImageView) view.findViewById(R.id.title_left_btn)).setImageResource(res);
        view.findViewById(R.id.title_left_btn).setOnClickListener(li);
    }

    /**
     * res is a drawable resource id; it replaces the right button's image, and li becomes its
     * click listener.
     */
    public void setRight(OnClickListener li, int res) {
        ((ImageView) view.findViewById(R.id.title_right_btn)).setImageResource(res);
        view.findViewById(R.id.title_right_btn).setOnClickListener(li);
    }

    public void setTitleText(String text) {
        ((TextView) view.findViewById(R.id.title_text)).setText(text);
    }

    public void setTitleColor(int color) {
        ((TextView) view.findViewById(R.id.title_text)).setTextColor(color);
    }

    /**
     * Colors the inner background_area child rather than this layout, so the bar's own background
     * is left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        view.findViewById(R.id.background_area).setBackgroundColor(color);
    }

}
