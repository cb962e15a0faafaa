/*
 * Protractor screen with a ProtractorView sized to a 1:2 box that fits the display, a button that
 * toggles a ProtractorCamera view inside the camera layout, and support and back buttons. The
 * three buttons share one press-scale animation through the animator field, so a new touch cancels
 * whatever animation is running. onDestroy releases the last camera created.
 */
package ej.easyjoy.cal.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import ej.easyjoy.cal.view.ProtractorView;
import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class ProtractorActivity extends BaseActivity {
    private TitleBarView mTitle;
    private FrameLayout cameraLayout;
    private ProtractorCamera protractorCamera;
    private boolean isOpenCamera;
    /**
     * Shared by all three buttons, and each touch replaces it after cancelling any run still
     * going.
     */
    private ValueAnimator animator;

    /**
     * Does nothing when no animator exists or it is no longer running.
     */
    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

    }

    /**
     * Press feedback: ACTION_DOWN shrinks the view to 0.85 over 200 ms. ACTION_UP or
     * ACTION_CANCEL stops a shrink still running and grows the view back from the scale it
     * reached. Returning false lets the click listener still receive the touch.
     */
    private void setImageAnim(final View image) {
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancelAnimator();
                    animator = ValueAnimator.ofFloat(1f, 0.85f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float cVal = (float) animation.getAnimatedValue();
                            image.setScaleX(cVal);
                            image.setScaleY(cVal);
                        }
                    });
                    animator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    cancelAnimator();
                    // Starting from the current scale avoids a jump: released at 0.9, the button
                    // grows from 0.9 to 1, still over the full 200 ms.
                    animator = ValueAnimator.ofFloat(image.getScaleX(), 1f);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float cVal = (float) animation.getAnimatedValue();
                            image.setScaleX(cVal);
                            image.setScaleY(cVal);
                        }
                    });
                    animator.start();
                }

                return false;
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protractor);
        mTitle = (TitleBarView) findViewById(R.id.titlebar);
        mTitle.setTitle(getString(R.string.item_liangjiaoqi));
        cameraLayout = (FrameLayout) findViewById(R.id.camera);
        findViewById(R.id.camera_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloseCamera();
            }
        });
        findViewById(R.id.support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSupportPopupShow();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithFun();
            }
        });
        // These touch listeners sit beside the click listeners set above, so each button gets
        // both.
        setImageAnim(findViewById(R.id.camera_open));
        setImageAnim(findViewById(R.id.back));
        setImageAnim(findViewById(R.id.support));
        ProtractorView protractorView = (ProtractorView) findViewById(R.id.protractor_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) protractorView.getLayoutParams();
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a WindowManager, the view keeps the size from its layout.
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(dm);
            int pxW = dm.widthPixels;
            int pxH = dm.heightPixels;
            // Fits a box twice as tall as wide. On 1080 by 1920, 2160 is not below 1920, so the
            // view is 960 by 1920. On 720 by 1600, 1440 is below 1600, so it is 720 by 1440.
            if (pxW * 2 < pxH) {
                params.width = pxW;
                params.height = pxW * 2;
            } else {
                params.width = pxH / 2;
                params.height = pxH;
            }

            protractorView.setLayoutParams(params);
        }
    }

    /**
     * isOpenCamera tracks whether a camera view is shown. Closing releases the camera and removes
     * the view, and opening always builds a new ProtractorCamera.
     */
    private synchronized void openCloseCamera() {
        if (isOpenCamera) {
            if (protractorCamera != null) {
                protractorCamera.releaseMirror();
            }

            cameraLayout.removeView(protractorCamera);
            isOpenCamera = false;
        } else {
            protractorCamera = new ProtractorCamera(this);
            cameraLayout.addView(protractorCamera);
            isOpenCamera = true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last ProtractorCamera created, whether or not it is still in the layout.
        if (protractorCamera != null) {
            protractorCamera.releaseMirror();
        }

    }

    /**
     * Hands every key, back included, to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
