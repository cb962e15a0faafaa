/*
 * Hosts a RulerView that keeps the screen on, along with an exit button and a support button. Each
 * button shrinks slightly while pressed and grows back on release. Both buttons share one animator
 * field, so a new press or release on either one first cancels any animation still running, and
 * two animations never drive scale at the same time.
 */
package ej.easyjoy.cal.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import ej.easyjoy.cal.view.RulerView;
import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class RulerActivity extends BaseActivity{

    /**
     * Holds the one animation currently running for whichever button was touched last, or null
     * before the first touch.
     */
    private ValueAnimator animator;
    private TitleBarView mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler);
        mTitle = (TitleBarView) findViewById(R.id.titlebar);
        mTitle.setTitle(getString(R.string.item_chizi));

        RulerView rulerView = (RulerView) findViewById(R.id.ruler_view);
        rulerView.setView(this);
        // The screen stays awake while the ruler view is attached and visible.
        rulerView.setKeepScreenOn(true);
        initSupportAd();
        findViewById(R.id.ruler_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithFun();
            }
        });
        findViewById(R.id.ruler_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSupportPopupShow();
            }
        });
        setImageAnim(findViewById(R.id.ruler_exit));
        setImageAnim(findViewById(R.id.ruler_support));
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancelling leaves the view at the scale it had reached, and the next animation starts from
     * that scale.
     */
    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * On press, scales from 1 to 0.9 (10% smaller) over 200 ms. On release or cancel, stops a
     * shrink still running and scales back to 1 from the scale it reached.
     */
    private void setImageAnim(final View image) {
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    cancelAnimator();
                    animator = ValueAnimator.ofFloat(1f, 0.9f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float currentValue = (float) animation.getAnimatedValue();
                            image.setScaleX(currentValue);
                            image.setScaleY(currentValue);
                        }
                    });
                    animator.start();

                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    cancelAnimator();
                    // Starts from the scale actually reached, so releasing partway through the
                    // shrink grows the button back from that point, still over the full 200 ms.
                    animator = ValueAnimator.ofFloat(image.getScaleX(), 1f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float currentValue = (float) animation.getAnimatedValue();
                            image.setScaleX(currentValue);
                            image.setScaleY(currentValue);
                        }
                    });
                    animator.start();
                }
                // Returning false leaves the touch unconsumed, so the buttons' click listeners
                // still receive the tap.
                return false;
            }
        });
    }
}
