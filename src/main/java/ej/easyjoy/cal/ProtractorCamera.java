/*
 * Shows a live camera preview inside a TextureView. When the surface texture becomes available, it
 * opens camera 0, picks the supported preview size that best fits the view, turns the display 90
 * degrees and starts the preview. When the surface is destroyed, it stops and releases the camera.
 * mCamera and isPreView are the state that every method shares, and getCloselyPreSize needs the
 * camera opened by initCamera because it reads mCamera's parameters. stopPreView and startPreView
 * let callers pause and resume the preview without releasing the camera.
 */
package ej.easyjoy.cal;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

public class ProtractorCamera extends TextureView implements TextureView.SurfaceTextureListener {

    private Camera mCamera = null;
    private Context context;
    private boolean isPreView = false;
    /**
     * Bound to the main looper so that the delayed preview restart posted in initCamera runs on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public ProtractorCamera(Context context) {
        super(context);
        this.context = context;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
        initCamera(surfaceTexture, w, h);
        Log.i("MirrorOne", "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
        Log.i("MirrorOne", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releaseMirror();
        Log.i("MirrorOne", "onSurfaceTextureDestroyed");
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.i("MirrorOne", "onSurfaceTextureUpdated");

    }

    /**
     * Requires an open mCamera. An exact match on pixel area wins first; otherwise the size whose
     * height/width is nearest to w/h wins. Example: a 1080x1920 view gives reqRatio 0.5625, and a
     * 1920x1080 size gives 1080/1920 = 0.5625, a delta of 0. The result is null only when the
     * supported list is empty.
     */
    protected Camera.Size getCloselyPreSize(int w, int h) {

        Camera.Size preSize = null;

        //得到当前摄像头支持的分辨率
        List<Camera.Size> preSizeList = mCamera.getParameters().getSupportedPreviewSizes();
        //循环摄像头支持的分辨率
        for (Camera.Size size : preSizeList) {
            // Compares areas, not shapes, so a landscape 1920x1080 size matches a portrait
            // 1080x1920 view, as does any other size with the same pixel count.
            if (size.width * size.height == w * h) {
                return size;
            }
        }


        float reqRatio = ((float) w) / h;

        Log.i("MirrorOne", "----reqRatio = " + reqRatio);

        float deltaRatioMin = Float.MAX_VALUE;

        // preview sizes are landscape, the view is portrait: compare against height/width
        for (Camera.Size size : preSizeList) {
            float curRatio = ((float) size.height) / size.width;
            float deltaRatio = Math.abs(reqRatio - curRatio);
            // The strict less-than keeps the first of several sizes with an equal delta.
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                Log.i("MirrorOne", "----deltaRatioMin = " + deltaRatioMin);
                preSize = size;
            }
        }

        return preSize;

    }

    /**
     * If a camera is already open, it is released and the method calls itself once; the second
     * call sees mCamera null and opens afresh. Exceptions are printed, not thrown, so a failed
     * Camera.open leaves mCamera null.
     */
    public void initCamera(SurfaceTexture surfaceTexture, int w, int h) {
        if (mCamera == null) {
            Camera.getNumberOfCameras(); // get cameras number
            try {
                mCamera = Camera.open(0);
                Log.i("MirrorOne", "initCamera");
                Camera.Size preSize = getCloselyPreSize(w, h);
                // With no supported sizes, the camera keeps its default preview size.
                if (preSize != null) {
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setPreviewSize(preSize.width, preSize.height);
                    mCamera.setParameters(parameters);
                }
                try {
                    // The texture must be attached before startPreView90 calls startPreview, so
                    // that the preview has a surface to draw into.
                    mCamera.setPreviewTexture(surfaceTexture);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                startPreView90();
                Log.i("", "--init--");

                // 160 ms later the preview is started again. The null check covers a releaseMirror
                // that runs during that delay.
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
     * 旋转预览
     */
    private void startPreView90() {
        // A 90 degree display orientation shows the sensor image upright in a portrait view. Focus
        // and picture rotation are set before startPreview, and a failure is only printed, so
        // isPreView stays unchanged.
        try {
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
     * Acts only while the flag says the preview runs; the flag is cleared even when no camera is
     * open.
     */
    public void stopPreView() {
        if (isPreView) {
            if (mCamera != null)
                mCamera.stopPreview();
            isPreView = false;
        }
    }

    /**
     * Acts only while the flag says the preview is stopped; the flag becomes true after the
     * attempt whether or not a camera is open or the start succeeded.
     */
    public void startPreView() {
        if (!isPreView) {
            if (mCamera != null)
                try {
                    mCamera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            isPreView = true;
        }
    }

    public boolean isPreView() {
        return isPreView;
    }

    /**
     * Chooses continuous-video focus if any supported mode contains that name; otherwise the
     * current mode stays. The parameters are written back in either case.
     */
    private void autoDuijiao() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                for (String mode : focusModes) {
                    if (mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
            mCamera.setParameters(parameters);
        }
    }

    private void setPicRotation() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Writes the same key as Camera.Parameters.setRotation, which affects captured
            // pictures, not the preview.
            parameters.set("rotation", 270);
            mCamera.setParameters(parameters);

        }
    }

    /**
     * Stops, releases and nulls the camera, so a later initCamera opens it anew; it does nothing
     * when no camera is open.
     */
    public void releaseMirror() {
        if (mCamera != null) {
            mCamera.stopPreview();
            isPreView = false;
            //调用stopPreview()方法停止预览，调用release()方法释放Camera
            mCamera.release();
            mCamera = null;
        }
    }
}
