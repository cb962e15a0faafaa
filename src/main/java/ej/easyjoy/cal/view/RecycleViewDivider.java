/*
 * Adds divider lines between the rows or columns of a RecyclerView. getItemOffsets reserves a
 * strip after each child, and onDraw paints the divider into that same strip, so both rely on
 * size() to agree on its thickness. The thickness is the drawable's intrinsic height or width,
 * depending on the orientation, with 1 px as the minimum.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after each item of a RecyclerView: a line below each row for
 * LinearLayoutManager.VERTICAL (1), to the right of each column for HORIZONTAL (0).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * One drawable is shared by all children, and its bounds are reset for each child just before
     * it is drawn.
     */
    private Drawable mDivider;
    private int mOrientation;

    public RecycleViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        mDivider = new ColorDrawable(0xFFDDDDDD);
        // These bounds are replaced in onDraw before anything is drawn.
        mDivider.setBounds(0, 0, 1, 1);
    }

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        mOrientation = orientation;
        // With a drawable resource, the thickness comes from its intrinsic size; for example, a
        // shape 2 px high gives a 2 px gap below each row.
        mDivider = context.getResources().getDrawable(drawableId);
    }

    private int size() {
        int size = mOrientation == LinearLayoutManager.VERTICAL
                ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // Values of 0 or less, such as the -1 of a drawable with no intrinsic size, become 1, so
        // some space is always reserved.
        return size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom offset is set, so every child, including the last one, gets the
            // strip below it.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are visited, so dividers are drawn just for the
        // rows on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line spans the parent's width inside its padding and starts at the child's
                // bottom edge, filling exactly the strip reserved in getItemOffsets.
                mDivider.setBounds(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size());
            } else {
                // In horizontal mode the strip starts at the child's right edge and spans the
                // parent's height inside its padding.
                mDivider.setBounds(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
