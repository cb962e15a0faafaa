package ej.easyfone.advert;

import android.content.Context;

/**
 * A line of the theme's list divider between the rows of a list.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
	public DividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}
