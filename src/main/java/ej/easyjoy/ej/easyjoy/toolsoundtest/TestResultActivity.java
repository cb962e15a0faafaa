/*
 * Shows the outcome of a sound test: two result strings and an average, all passed as intent
 * extras, fill the layout, and the average picks both a number format and a text colour. A
 * ValueAnimator then counts the headline up from zero to that average. onCreate does all of the
 * setup. The animator's listener writes each frame through the shared decimalFormat and
 * resultTitle fields, so both are assigned before the animation is built. onDestroy cancels any
 * animation still running.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.text.DecimalFormat;

public class TestResultActivity extends BaseActivity {
    /**
     * Chosen once in onCreate from the average's magnitude, then read by every animation frame.
     */
    private DecimalFormat decimalFormat;
    private ValueAnimator valueAnimator;
    private TextView resultTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_result);

        TitleBarView titleBarView = findViewById(R.id.common_title_bar);
        titleBarView.setTitle(getResources().getString(R.string.test_result));
        titleBarView.hideLeftButton();
        titleBarView.hideRightButton();

        if (getIntent() != null) {
            String dataOne = getIntent().getStringExtra("result_data_one");
            String dataTwo = getIntent().getStringExtra("result_data_two");
            String ave = getIntent().getStringExtra("result_ave");
            TextView resultDataOne = (TextView) findViewById(R.id.result_data_text_one);
            TextView resultDataTwo = (TextView) findViewById(R.id.result_data_text_two);
            resultDataOne.setText(dataOne);
            resultDataTwo.setText(dataTwo);
            resultTitle = findViewById(R.id.result_data_image);
            // The branches below depend only on this parsed value, so the extra must hold text
            // that Float.valueOf accepts.
            float aveF = Float.valueOf(ave);
            // The pattern fixes the minimum integer digits: for an average of 72.4 the "00.0"
            // pattern shows an early frame value of 5.3 as "05.3". Negative averages also land in
            // this first branch.
            if (aveF < 10) {//0.0
                decimalFormat = new DecimalFormat("0.0");
            } else if (aveF < 100) {//00.0
                decimalFormat = new DecimalFormat("00.0");
            } else if (aveF < 1000) {//  000.0

                decimalFormat = new DecimalFormat("000.0");
            } else {
                // At 1000 or more, or with no average (NaN), the activity is closed and goes no
                // further.
                finish();
                return;
            }


            // Colour bands are below 60, 60 through 90 inclusive, and everything else, which
            // includes negative averages and values above 90.
            if (aveF >= 0 && aveF < 60) {
                resultTitle.setTextColor(getResources().getColor(R.color.result_one_color));
            } else if (aveF >= 60 && aveF <= 90) {
                resultTitle.setTextColor(getResources().getColor(R.color.result_two_color));
            } else {
                resultTitle.setTextColor(getResources().getColor(R.color.result_thr_color));
            }
            // Runs from 0 to the average over 1500 ms, and each frame appends "dB" to the
            // formatted value.
            valueAnimator =
                    ValueAnimator.ofFloat(0, aveF);
            valueAnimator.setDuration(1500);
            valueAnimator.start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    resultTitle.setText(decimalFormat.format(value) + "dB");
                }
            });

            findViewById(R.id.result_data_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithFun();
                }
            });

            // Seven range descriptions are joined with newlines into one hint, in three groups
            // whose string names cover below 60, 60 to 89, and 90 and up. The last line has no
            // trailing newline.
            TextView soundHint = (TextView) findViewById(R.id.fb_hint);
            String dataHintOne = "";
            dataHintOne += getResources().getString(R.string.sound_0_39) + "\n";
            dataHintOne += getResources().getString(R.string.sound_40_59) + "\n";
            String dataHintTwo = "";
            dataHintTwo += getResources().getString(R.string.sound_60_69) + "\n";
            dataHintTwo += getResources().getString(R.string.sound_70_89) + "\n";
            String dataHintThr = "";
            dataHintThr += getResources().getString(R.string.sound_90_99) + "\n";
            dataHintThr += getResources().getString(R.string.sound_100_120) + "\n";
            dataHintThr += getResources().getString(R.string.sound_120_more);
            soundHint.setText(dataHintOne + dataHintTwo + dataHintThr);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further update callbacks from setting text on this destroyed activity's
        // view.
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            valueAnimator = null;
        }
    }
}
