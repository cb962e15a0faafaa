/*
 * A FrameLayout that handles system window insets itself. Insettable children receive the full
 * insets. Every other child has only its left, right and bottom margins shifted by the change
 * since the previous call. The top inset is never applied to those children's margins. mInsets
 * stores the last insets so each shift is a difference.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FitFrameLayout extends FrameLayout {

    private final Rect mInsets = new Rect();

    public FitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private void setInsets(View child, Rect newInsets, Rect oldInsets) {
        ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
        if (child instanceof Insettable) {
            ((Insettable)child).setInsets(newInsets);
        } else {
            // Example: the bottom inset goes from 0 to 48, so bottomMargin grows by 48. topMargin
            // is left as it is.
            flp.leftMargin += (newInsets.left - oldInsets.left);
            flp.rightMargin += (newInsets.right - oldInsets.right);
            flp.bottomMargin += (newInsets.bottom - oldInsets.bottom);
        }
        child.setLayoutParams(flp);
    }


    protected boolean fitSystemWindows(Rect insets) {
        Log.i("aleck","DetailLayout fitSystemWindows");
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            setInsets(child, insets, mInsets);
        }
        // Saved so the next call adds only the difference, not the whole inset again.
        mInsets.set(insets);
        return true;
    }

}
