/*
 * Shows a live preview from camera 0 on a TextureView, rotated 90 degrees for portrait display.
 * When the view's SurfaceTexture becomes available it opens the camera, picks a preview size that
 * fits the surface, binds the texture and starts the preview. When the texture is destroyed it
 * stops and releases the camera. Every method shares mCamera and isPreView: mCamera is null
 * whenever no camera is held, and isPreView records whether a preview start was last requested. A
 * host can pause and resume the preview with stopPreView and startPreView without releasing the
 * camera.
 */
package ej.easyjoy.cal.activity;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

/**
 * 支持自定义配置给定的宽和高，自动使用最合适的比例的系统支持的尺寸，避免画面发生变形
 */
public class ProtractorCamera extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Opened in initCamera and set back to null by releaseMirror, so a null value means no camera
     * is held.
     */
    private Camera mCamera = null;

    /**
     * Tracks the last requested preview state rather than querying the camera, and guards
     * stopPreView and startPreView against repeated calls.
     */
    private boolean isPreView = false;
    /**
     * Bound to the main looper, so the delayed preview start posted by initCamera runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    public ProtractorCamera(Context context) {
        super(context);
        this.context = context;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
        // The width and height passed here are the surface's size, which initCamera uses to choose
        // the preview size.
        initCamera(surfaceTexture, w, h);
        Log.i("MirrorOne", "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
                                            int width, int height) {
        Log.i("MirrorOne", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releaseMirror();
        Log.i("MirrorOne", "onSurfaceTextureDestroyed");
        // With true, the view releases the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.i("MirrorOne", "onSurfaceTextureUpdated");
    }

    /**
     * Must be called while mCamera is open, because it reads the supported sizes from the camera's
     * parameters; initCamera calls it right after Camera.open.
     */
    protected Camera.Size getCloselyPreSize(int surfaceWidth, int surfaceHeight) {

        //使用当前的屏幕宽和高的比例
        float reqRatio = ((float) surfaceWidth) / surfaceHeight;
        Camera.Size retSize = null;
        List<Camera.Size> allSize = mCamera.getParameters().getSupportedPreviewSizes();

        // 判断是否存在宽和高跟屏幕的宽和高相等的尺寸，存在的话直接使用
        for (Camera.Size size : allSize) {
            // Matches on pixel count, not on each side, so a 1920x1080 size matches a 1080x1920
            // surface because both give 2,073,600.
            if (size.width * size.height == surfaceWidth * surfaceHeight) {
                retSize = size;
                break;
            }
        }

        // 如果不存在，则选择一个宽高比最接近的尺寸
        if (retSize == null) {
            float curRatio;
            float deltaRatioMin = Float.MAX_VALUE;

            Log.i("MirrorOne", "----reqRatio = " + reqRatio);

            for (Camera.Size size : allSize) {
                // The candidate's height/width is compared with the surface's width/height, which
                // suits a sensor turned 90 degrees: a 1080x1920 surface gives 0.5625, and a
                // 1920x1080 size also gives 0.5625, so the delta is 0.
                curRatio = ((float) size.height / size.width);
                float deltaRatio = Math.abs(reqRatio - curRatio);
                // The strict less-than keeps the first size among equal deltas, so list order
                // breaks ties.
                if (deltaRatio < deltaRatioMin) {
                    deltaRatioMin = deltaRatio;
                    retSize = size;
                    Log.i("MirrorOne", "----deltaRatioMin = " + deltaRatioMin);
                }
            }
        }
        return retSize;
    }

    public void initCamera(SurfaceTexture surfaceTexture, int w, int h) {
        // An already open camera is released first, and the recursive call then finds mCamera null
        // and opens a fresh one.
        if (mCamera == null) {
            Camera.getNumberOfCameras();
            try {
                mCamera = Camera.open(0);
                Log.i("MirrorOne", "initCamera");
                Camera.Size preSize = getCloselyPreSize(w, h);
                if (null != preSize) {
                    Camera.Parameters parameters = mCamera.getParameters();
                    //使用当前屏幕分辨率的宽高比例选取出一个最合适的尺寸
                    parameters.setPreviewSize(preSize.width, preSize.height);
                    // Applied before setPreviewTexture and before the preview starts, because the
                    // preview size has to be set while no preview is running.
                    mCamera.setParameters(parameters);
                }

                try {
                    mCamera.setPreviewTexture(surfaceTexture);
                } catch (IOException t) {
                    t.printStackTrace();
                }
                startPreView90();
                Log.i("", "--init--");
                // Posts a second startPreview 160 ms later; the null check skips it if
                // releaseMirror ran during the delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCamera != null) {
                            mCamera.startPreview();
                            isPreView = true;
                        }

                    }
                }, 160);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            releaseMirror();
            initCamera(surfaceTexture, w, h);
        }
    }

    /**
     * 将预览方向转到90度
     */
    private void startPreView90() {
        try {
            // The display orientation of 90 only rotates what is drawn on the texture;
            // setPicRotation separately sets the rotation for captured pictures.
            mCamera.setDisplayOrientation(90);
            autoDuijiao();
            setPicRotation();

            mCamera.startPreview();
            isPreView = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止预览
     */
    public void stopPreView() {
        // The camera is stopped only when the flag says a preview was requested; the flag is
        // cleared even if no camera is open.
        if (isPreView) {
            if (mCamera != null) {
                mCamera.stopPreview();
            }
            isPreView = false;
        }
    }

    /**
     * 开始预览
     */
    public void startPreView() {
        // The flag becomes true even when no camera is open or startPreview throws, so a later
        // stopPreView call will clear it.
        if (!isPreView) {
            if (mCamera != null) {
                try {
                    mCamera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            isPreView = true;
        }
    }

    public boolean isPreView() {
        return isPreView;
    }

    /**
     * 自动对焦
     */
    private void autoDuijiao() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                for (String mode : focusModes) {
                    // Continuous-video focus is set if any supported mode string contains it; the
                    // parameters are written back even when no mode matched.
                    if (mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                }
            }
            mCamera.setParameters(parameters);
        }
    }

    /**
     * 设置获取的照片旋转成正向并保持和预览一致
     */
    private void setPicRotation() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            //根据预览的角度调整生成图片的角度，确保生成的图片角度是正确的
            parameters.set("rotation", 270);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * 释放
     */
    public void releaseMirror() {
        // Stops the preview before release and nulls the field, so a later initCamera opens the
        // camera again and the delayed start skips.
        if (mCamera != null) {
            mCamera.stopPreview();
            isPreView = false;
            mCamera.release();
            mCamera = null;
        }
    }
}
