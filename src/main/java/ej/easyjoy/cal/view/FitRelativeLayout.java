/*
 * A RelativeLayout that handles system window insets itself. Insettable children receive the full
 * insets. Every other child has its left, right and bottom margins shifted by the change since the
 * previous call, and its top margin is left as it is. mInsets keeps the last insets so repeated
 * calls do not add to the margins again.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FitRelativeLayout extends RelativeLayout {

    private final Rect mInsets = new Rect();

    public FitRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private void setInsets(View child, Rect newInsets, Rect oldInsets) {
        ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
        if (child instanceof Insettable) {
            ((Insettable)child).setInsets(newInsets);
        } else {
            // Example: the right inset goes from 0 to 24 and back to 0, so rightMargin grows by 24
            // and then returns to its first value.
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
        // Saved for the next difference. Returning true below marks the insets as consumed.
        mInsets.set(insets);
        return true;
    }

}
