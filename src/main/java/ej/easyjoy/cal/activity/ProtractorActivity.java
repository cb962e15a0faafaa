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

/**
 * Protractor screen with an optional camera view behind the protractor. The view is sized to a 1:2
 * width-to-height box that fits the screen.
 */
public class ProtractorActivity extends BaseActivity {
    private TitleBarView mTitle;
    private FrameLayout cameraLayout;
    private ProtractorCamera protractorCamera;
    private boolean isOpenCamera;
    private ValueAnimator animator;

    public ProtractorActivity() {
        this.isOpenCamera = false;
    }

    public void cancelAnimator() {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }

    }

    /**
     * Press feedback: ACTION_DOWN (0) shrinks the view to 0.85 over 200 ms. ACTION_UP (1) or
     * ACTION_CANCEL (3) stops a shrink still running and grows the view back from the scale it
     * reached. Returning false lets the click listener still receive the touch.
     */
    private void setImageAnim(final View image) {
        image.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 0) {
                    // Cancels the previous animator first so two animators never drive the scale
                    // at once.
                    cancelAnimator();
                    animator = ValueAnimator.ofFloat(new float[]{1.0F, 0.85F});
                    animator.setDuration(200L);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float cVal = ((Float) animation.getAnimatedValue()).floatValue();
                            image.setScaleX(cVal);
                            image.setScaleY(cVal);
                        }
                    });
                    animator.start();
                } else if (event.getAction() == 1 || event.getAction() == 3) {
                    cancelAnimator();
                    animator = ValueAnimator.ofFloat(new float[]{image.getScaleX(), 1.0F});
                    animator.setDuration(200L);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float cVal = ((Float) animation.getAnimatedValue()).floatValue();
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

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_protractor);
        this.mTitle = (TitleBarView) this.findViewById(R.id.titlebar);
        this.mTitle.setTitle(this.getString(R.string.item_liangjiaoqi));
        this.cameraLayout = (FrameLayout) this.findViewById(R.id.camera);
        this.findViewById(R.id.camera_open).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProtractorActivity.this.openCloseCamera();
            }
        });
        this.findViewById(R.id.support).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProtractorActivity.this.initSupportPopupShow();
            }
        });
        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProtractorActivity.this.finishWithFun();
            }
        });
        this.setImageAnim(this.findViewById(R.id.camera_open));
        this.setImageAnim(this.findViewById(R.id.back));
        this.setImageAnim(this.findViewById(R.id.support));
        ProtractorView protractorView = (ProtractorView) this.findViewById(R.id.protractor_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) protractorView.getLayoutParams();
        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // With no WindowManager the view keeps its layout size.
        if (manager != null) {
            manager.getDefaultDisplay().getMetrics(dm);
            int pxW = dm.widthPixels;
            int pxH = dm.heightPixels;
            // Uses the largest 1:2 box that fits. Example: 1080x2340 gives 2160 < 2340, so the
            // view is 1080x2160. 1080x1920 gives 2160 >= 1920, so it is 960x1920.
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
     * Toggles the camera preview. Closing releases the camera before removing its view, and
     * opening always creates a new ProtractorCamera. isOpenCamera must track whether the view is
     * attached.
     */
    private synchronized void openCloseCamera() {
        if (this.isOpenCamera) {
            if (this.protractorCamera != null) {
                this.protractorCamera.releaseMirror();
            }

            this.cameraLayout.removeView(this.protractorCamera);
            this.isOpenCamera = false;
        } else {
            this.protractorCamera = new ProtractorCamera(this);
            this.cameraLayout.addView(this.protractorCamera);
            this.isOpenCamera = true;
        }

    }

    /**
     * Releases the camera if one was ever created, so leaving with the preview open does not keep
     * it held.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.protractorCamera != null) {
            this.protractorCamera.releaseMirror();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
