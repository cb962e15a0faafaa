package ej.easyjoy.cal.view;

import android.graphics.Rect;

/**
 * A view that lays out the window insets itself, handed on by the Fit* layouts.
 */
public interface Insettable {
    void setInsets(Rect insets);
}
