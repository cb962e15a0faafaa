package ej.easyjoy.cal.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date calculation. A start and an end date, both today at first, are each picked with a
 * DatePickerDialog; the button shows the number of days from the start to the end date, negative
 * when the end comes first.
 */
public class DateActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarView mTitle;
    private TextView mStart;
    private TextView mEnd;
    private TextView mResult;
    private View mCal;
    private Calendar mStartDate = Calendar.getInstance();
    /**
     * A copy of the start, so both hold the same time of day and differ by whole days.
     */
    private Calendar mEndDate = (Calendar) mStartDate.clone();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_layout);
        mTitle = (TitleBarView) findViewById(R.id.titleBar);
        mTitle.setTitle(getResources().getString(R.string.item_rqjs));
        mStart = (TextView) findViewById(R.id.start_date);
        mEnd = (TextView) findViewById(R.id.end_date);
        mResult = (TextView) findViewById(R.id.result);
        mCal = findViewById(R.id.cal);
        mStart.setOnClickListener(this);
        mEnd.setOnClickListener(this);
        mCal.setOnClickListener(this);
        showDates();
        setCanShowBanner(true);
        initBanner();
    }

    private void showDates(){
        mStart.setText(String.format(Locale.US, "%tF", mStartDate));
        mEnd.setText(String.format(Locale.US, "%tF", mEndDate));
    }

    private void pickDate(final Calendar date){
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                date.set(year, month, dayOfMonth);
                showDates();
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View v) {
        if(v==mStart){
            pickDate(mStartDate);
        }else if(v==mEnd){
            pickDate(mEndDate);
        }else if(v==mCal){
            // Rounded, so a day of 23 or 25 hours at a daylight-saving change still counts as one.
            long days = Math.round((mEndDate.getTimeInMillis() - mStartDate.getTimeInMillis()) / 86400000.0);
            mResult.setText(getString(R.string.tools1_days, days));
        }
    }
}
