/*
 * An image view that spins using the loading_anim animation. The isRunning flag turns repeated
 * start or stop calls into no-ops.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ej.fghtfg.rtgth.ujtyiyty.R;

public class RotateAnimView extends AppCompatImageView {

    private Context context;

    public RotateAnimView(Context context) {
        super(context);
        this.context = context;
    }

    public RotateAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    private Animation animation;
    private boolean isRunning = false;

    /**
     * The flag keeps a second start call from reloading and restarting an animation that is
     * already running.
     */
    public void startRotateAnim() {
        if (!isRunning) {
            animation = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
            this.startAnimation(animation);
            isRunning = true;
        }
    }

    /**
     * Cancel is called only on an animation this view started, and clearing the flag lets the next
     * start load the animation again.
     */
    public void stopRotateAnim() {
        if (animation != null && isRunning) {
            animation.cancel();
            isRunning = false;
        }
    }

}
