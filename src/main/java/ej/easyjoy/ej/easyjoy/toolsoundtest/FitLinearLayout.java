/*
 * A LinearLayout that always fits system windows, so it is padded for the system bars, and it
 * starts with a white background.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.example.jobs.newsudo.R;

public class FitLinearLayout extends LinearLayout {
    public FitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
        setBackgroundColor(context.getResources().getColor(R.color.white));
    }
}
