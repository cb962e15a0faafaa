/*
 * A LinearLayout that handles system window insets itself. Insettable children get the full insets
 * whatever their position. Among the other children, only the first one (index 0) has its four
 * margins shifted by the change since the last call. Later children keep their margins, although
 * setLayoutParams is still called on each of them. mInsets holds the previous insets for the
 * difference.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FitLinearLayout extends LinearLayout {

    private final Rect mInsets = new Rect();

    public FitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private void setInsets(int index,View child, Rect newInsets, Rect oldInsets) {
        ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
        if (child instanceof Insettable) {
            ((Insettable)child).setInsets(newInsets);
        } else {
            // Example: the top inset goes from 0 to 75, so the first child's topMargin grows by 75
            // while the second child's margins stay the same.
            if(index == 0){
                flp.topMargin += (newInsets.top - oldInsets.top);
                flp.leftMargin += (newInsets.left - oldInsets.left);
                flp.rightMargin += (newInsets.right - oldInsets.right);
                flp.bottomMargin += (newInsets.bottom - oldInsets.bottom);
            }

            // Prints the margins to standard output for every non-Insettable child, including the
            // ones that were not changed.
            System.out.println("insets = "+flp.topMargin +" "+flp.leftMargin+" "+flp.rightMargin + "  "+flp.bottomMargin);
        }
        child.setLayoutParams(flp);
    }


    protected boolean fitSystemWindows(Rect insets) {
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            setInsets(i,child, insets, mInsets);
        }
        // Saved so the next call shifts margins only by the difference.
        mInsets.set(insets);
        return true;
    }

}
