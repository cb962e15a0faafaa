/*
 * An image view that plays the loading_anim animation when asked and cancels it when stopped.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ej.fghtfg.rtgth.ujtyiyty.R;

public class RotateAnimView extends AppCompatImageView {

    private Context context;

    private Animation animation;

    public RotateAnimView(Context context) {
        super(context);
        this.context = context;
    }

    public RotateAnimView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    /**
     * Loads a fresh animation on each call and replaces the field, so stopRotateAnim cancels only
     * the latest one.
     */
    public void startRotateAnim() {
        animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        startAnimation(animation);
    }

    public void stopRotateAnim() {
        // Calling stop before any start does nothing.
        if (animation != null) {
            animation.cancel();
        }
    }
}
