/*
 * A DrawerLayout that handles system window insets for its children itself. Children implementing
 * Insettable receive the insets directly. Every other child has its four margins shifted by the
 * change since the last call. mInsets keeps the previous insets so margins move by the difference
 * and never pile up.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FitDrawerLayout extends DrawerLayout{
    private final Rect mInsets = new Rect();

    public FitDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private void setInsets(View child, Rect newInsets, Rect oldInsets) {
        ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
        if (child instanceof Insettable) {
            ((Insettable)child).setInsets(newInsets);
        } else {
            // Example: the previous top inset is 0 and the new one is 75, so topMargin grows by
            // 75. A repeat call with 75 adds 0.
            flp.topMargin += (newInsets.top - oldInsets.top);
            flp.leftMargin += (newInsets.left - oldInsets.left);
            flp.rightMargin += (newInsets.right - oldInsets.right);
            flp.bottomMargin += (newInsets.bottom - oldInsets.bottom);
        }
        child.setLayoutParams(flp);
    }

    /**
     * Holds the largest top inset seen so far. The next two lines keep the top from shrinking: 75
     * followed by 0 stays 75, and the caller's Rect is changed in place.
     */
    int mMaxInsetsTop;
    protected boolean fitSystemWindows(Rect insets) {
        int n = getChildCount();
        insets.top = Math.max(mMaxInsetsTop, insets.top);
        mMaxInsetsTop = insets.top;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            setInsets(child, insets, mInsets);
        }
        mInsets.set(insets);
        // Returning true marks the insets as consumed, so they are not passed on to the children
        // the usual way.
        return true;
    }

}
