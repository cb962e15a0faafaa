/*
 * Runs a sound level test. While the activity is resumed and the microphone permission is granted,
 * a RecordService sends decibel readings, which are formatted, posted to the main-thread handler
 * and shown by rotating a cursor. Pressing the start button clears earlier readings, resets a
 * per-second timer and begins collecting readings into testList. Pressing it again calls stopTest,
 * which works out the average, minimum and maximum and opens TestResultActivity with them. The
 * recorder is released on pause only when no test is running, and otherwise on destroy; onResume
 * creates a new one whenever none exists.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SoundTestActivity extends BaseActivity {

    private ImageView imageCursor;
    private FrameLayout bannerArea;
    private TextView startTest;
    private RecordService recordService;
    private boolean isTestMode = false;
    private TextView timeText;
    private List<Float> testList = new ArrayList<>();
    // A "." decimal point in every locale, as Float.valueOf reads the formatted level back.
    private DecimalFormat fbDataFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

    private Timer timer;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 carries a formatted decibel string from the recording thread; message 2 is
            // a timer tick that redraws the elapsed time.
            if (msg.what == 1) {
                String volume = (String) msg.obj;
                try {
                    float volumeNum = Float.valueOf(volume);
                    if (isTestMode) {
                        try {
                            testList.add(Float.valueOf(volumeNum));
                        } catch (Exception e) {
                            e.printStackTrace();
                            stopTest();
                        }
                    }
                    // Maps 0 to 120 dB onto -120 to +120 degrees. For example, 60 dB gives 240 *
                    // 60 / 120 = 120, so the cursor sits at 0 degrees.
                    float rotation = (240 * volumeNum) / 120;
                    imageCursor.setRotation(-120 + rotation);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                timeText.setText(Utils.timeMinSecond(testTime));
            }
        }
    };


    /**
     * A cancelled Timer cannot schedule again, so this builds a fresh one; it must run before
     * startTimerTask.
     */
    private void resetTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
    }

    private void startTimerTask() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so the display update goes through the handler and the
                // view is touched only on the main thread.
                testTime++;
                handler.sendEmptyMessage(2);
            }
        };

        if (timer != null)
            timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Cancels the timer without clearing the field, so the next test gets a Timer that can
     * schedule only by going through resetTimer.
     */
    private void stopTimeTask() {
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_test);
        bannerArea = (FrameLayout) findViewById(R.id.banner_area);
        TitleBarView common_title_bar = (TitleBarView) findViewById(R.id.common_title_bar);
        common_title_bar.setTitle(getString(R.string.soud_test));
        imageCursor = (ImageView) findViewById(R.id.image_cursor);
        imageCursor.setVisibility(View.VISIBLE);

        startTest = (TextView) findViewById(R.id.start_test);
        timeText = (TextView) findViewById(R.id.time_text);

        //适配底边按键
        int daoHangH = 0;


        if (Utils.navigationBarExist2(this)) {
            daoHangH = Utils.getDaoHangHeight(this);
        }


        // The height left after the status bar, the navigation bar and the padding are subtracted.
        // Half of it becomes the side of the square test circle, capped by the screen width. For
        // example, w = 1820 on a 1080-wide screen gives max 1040 and a side of 910. On a 720-wide
        // screen, max is 680, so w becomes 680 and the side 340.
        int w = Utils.getHeightM(this) - Utils.getStatusBarHeight(this) - daoHangH - (int) getResources().getDimension(R.dimen.padding_20);

        FrameLayout.LayoutParams paramsB = (FrameLayout.LayoutParams) findViewById(R.id.test_circle_area).getLayoutParams();
        int max = Utils.getWidthM(this) - 40;
        if (w / 2 > max) {
            w = max;
        }
        paramsB.width = w / 2;
        paramsB.height = w / 2;
        findViewById(R.id.test_circle_area).setLayoutParams(paramsB);

        // The background drawable is decoded only to read its height. A fifth of that height
        // becomes the start button's top margin, and the bitmap is recycled right away.
        Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.sound_test_background);
        int startTopMargin = bp.getHeight() / 5;
        bp.recycle();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) startTest.getLayoutParams();
        params.topMargin = startTopMargin;
        startTest.setLayoutParams(params);


        startTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isTestMode) {
                    // Starting clears the readings and the elapsed time, then resets the timer so
                    // that ticks begin again one second later.
                    testList.clear();
                    testTime = 0;
                    timeText.setText(Utils.timeMinSecond(testTime));
                    isTestMode = true;


                    resetTimer();
                    startTimerTask();
                    startTest.setText(getResources().getString(R.string.stop_test));

                } else {
                    stopTest();
                    startTest.setText(getResources().getString(R.string.start_test));
                }

            }
        });

        imageCursor.setRotation(-120);
    }

    /**
     * Ends a test and passes its summary to TestResultActivity through startFunActivity, so the
     * result comes back with request code 20010.
     */
    private void stopTest() {
        isTestMode = false;
        stopTimeTask();
        testTime = 0;
        timeText.setText(Utils.timeMinSecond(testTime));
        startTest.setBackgroundResource(R.drawable.sound_test_button_click);

        //测试结果处理
        double sumData = 0;
        float max = 0;
        // min starts at 200 and max at 0, so any lower or higher reading replaces them. With no
        // readings they stay at those values, and the average is 0 / 0, which is NaN.
        float min = 200;
        for (float item : testList) {
            sumData += item;
            if (item > max)
                max = item;
            if (item < min)
                min = item;
        }


        String ave;
        // The recording thread formats with the same DecimalFormat, which is not thread-safe.
        synchronized (fbDataFormat) {
            ave = fbDataFormat.format(sumData / testList.size());
        }
        String lastResultOne = getResources().getString(R.string.average) + " " + ave + "dB";
        // min and max are appended as floats, so they show Float.toString digits rather than the
        // one-decimal format used for the average.
        String lastResultTwo = getResources().getString(R.string.min) + " " + min + "dB  ";
        lastResultTwo = lastResultTwo + getResources().getString(R.string.max) + " " + max + "dB";

        Intent intent = new Intent(SoundTestActivity.this,TestResultActivity.class);

        intent.putExtra("result_data_one", lastResultOne);
        intent.putExtra("result_data_two", lastResultTwo);
        intent.putExtra("result_ave",ave);


        startFunActivity(intent);

        isTestMode = false;

        // The readings are cleared only after the summary strings have been built from them.
        testList.clear();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The permission is checked on every resume; if the request is denied, no recorder is
        // created.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {

            initSoundTest();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
        }
    }


    private int testTime = 0;

    @Override
    protected void onPause() {
        super.onPause();

        // A running test keeps the recorder and its queued readings through a pause, and onDestroy
        // releases them.
        if (!isTestMode) {
            handler.removeCallbacksAndMessages(null);
            if (testList != null)
                testList.clear();

            if (recordService != null) {
                recordService.release();
                recordService = null;
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // An empty grantResults means the request was interrupted; only an actual grant starts
            // the recorder.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                initSoundTest();
            }
        }
    }


    private void initSoundTest() {
        // The null check keeps repeated resumes from opening a second recorder while one is alive.
        // onPause and onDestroy set the field back to null after release.
        if (recordService == null) {
            recordService = new RecordService();
            recordService.setFBListener(new RecordService.FBListener() {
                @Override
                public void getFB(double data) {

                    Log.d("RecordService", "分贝值--:" + data);

                    // Called on the recording thread; the formatted string is sent to the
                    // main-thread handler as message 1.
                    String level;
                    synchronized (fbDataFormat) {
                        level = fbDataFormat.format(data);
                    }

                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = level;
                    handler.sendMessage(msg);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A test still running at pause keeps its timer until here.
        stopTimeTask();
        handler.removeCallbacksAndMessages(null);
        if (testList != null)
            testList.clear();
        if (recordService != null) {
            recordService.release();
            recordService = null;
        }

        releaseAd();
        System.gc();
    }

    @Override
    public void onBackPressed() {

        exit();
    }

    private long exitTime = 0;

    private void exit() {
        finish();
    }

    private void showExitAd() {
    }


    public void releaseAd() {
    }

}
