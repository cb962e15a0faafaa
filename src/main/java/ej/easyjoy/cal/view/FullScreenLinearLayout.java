/*
 * A LinearLayout that watches each ACTION_DOWN before passing it on. If a watched RelationListView
 * is showing and the touch falls outside it, the list is dismissed. Otherwise, a touch outside a
 * registered EditText hides the soft keyboard. Every event still goes to super.dispatchTouchEvent,
 * so children get their touches as usual. setEditList must have been called once setWatchView has
 * set a non-null view, because the loop reads mEditTextList without checking for null.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FullScreenLinearLayout extends LinearLayout {

    /**
     * While this is null, touches skip all extra handling.
     */
    private RelationListView watchView;
    private EditText[] mEditTextList;
    private Activity mContext;
    public FullScreenLinearLayout(Context context) {
        super(context);
    }

    public FullScreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument constructor needs an Activity context. With the one-argument
        // constructor mContext stays null, and hideInputMethod would then fail.
        mContext = (Activity) context;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Both branches call the superclass, so the SDK version does not change the result.
     */
    protected final boolean fitSystemWindows(Rect insets) {
        //判断版本
        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)){
            return super.fitSystemWindows(insets);
        }
        else{
            return super.fitSystemWindows(insets);
        }
    }

    public void setWatchView(RelationListView view){
        watchView = view;
    }

    /**
     * The varargs array is stored as given and searched in order on each touch-down.
     */
    public void setEditList(EditText... list){
        mEditTextList = list;
    }

    public boolean dispatchTouchEvent(MotionEvent ev){
        if(watchView == null){
            return super.dispatchTouchEvent(ev);
        }

        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                boolean bProcess = false;
                int[] pos = new int[2];
                // Bounds are inclusive. For a view at x=100 with width 200, rawX values from 100
                // through 300 count as inside.
                if(watchView.isShowing()) {
                    watchView.getLocationOnScreen(pos);
                    // Raw touch coordinates and pos are both screen coordinates.
                    if(ev.getRawX() < pos[0] || ev.getRawX() > pos[0] + watchView.getWidth() || ev.getRawY() < pos[1]|| ev.getRawY() > pos[1] + watchView.getHeight()){
                        watchView.dismiss();
                        return super.dispatchTouchEvent(ev);
                    }
                }
                // The loop stops at the first EditText the touch falls outside. With two fields, a
                // touch inside the second field is still outside the first one, so the keyboard is
                // hidden on the first pass.
                for(int i = 0; i < mEditTextList.length;i++) {
                    EditText edit = mEditTextList[i];
                    pos = new int[2];
                    edit.getLocationOnScreen(pos);
                    if(ev.getRawX() < pos[0] || ev.getRawX() > pos[0] + edit.getWidth() || ev.getRawY() < pos[1]|| ev.getRawY() > pos[1] + edit.getHeight()){
                        hideInputMethod(edit);
                        return super.dispatchTouchEvent(ev);
                    }
                }
                if(bProcess)
                    return super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // Every path ends in the superclass dispatch, so this method only adds side effects and
        // never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }


    // 关闭输入法的方法

    protected void hideInputMethod(View v) {
        // Uses the window token of the given view, so any view attached to the same window can be
        // used to hide the keyboard.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
        }
    }

}
