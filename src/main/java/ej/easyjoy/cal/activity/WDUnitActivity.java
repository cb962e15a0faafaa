/*
 * Converts a typed temperature between five scales, using fixed formulas in which index 0 behaves
 * as Fahrenheit, 1 Celsius, 2 Kelvin, 3 Rankine and 4 Réaumur. onCreate loads unit labels from the
 * asset named by the "config" extra, wires the convert view and two popup triggers, and builds the
 * popup at once. A convert click calls process, which passes the parsed value and a decimal count
 * from getFloatNumber to one of process1–process5 chosen by mSelected. Each of these rebuilds
 * mData without the selected unit and fills the four remaining rows, rounded half-up, before the
 * adapter is notified. The popup only changes mSelected and the label.
 */
package ej.easyjoy.cal.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.adapter.SystemAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.PopupView;
import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WDUnitActivity extends BaseActivity implements View.OnClickListener {


    private View mBack;
    private boolean bInit = false;
    private Spinner mSpinner;
    private TextView mTextView;
    /**
     * Picks which of process1–process5 runs. Any value outside 0–4 falls to the default case, so
     * no row is recomputed.
     */
    private int mSelected;
    private View button;
    private View mShowLayout;

    private CalEditText mInput;
    private TextView mCal;
    private SystemAdapter mResultAdapter;
    /**
     * Rows for the four units other than the selected one, in unit order. For example, with unit 1
     * selected, rows 0–3 are units 0, 2, 3 and 4; each processN's switch cases count rows, not
     * units.
     */
    private List<SystemAdapter.Data> mData = new ArrayList<SystemAdapter.Data>();
    private List<PopupViewAdapter.Data> mUnSelData;
    private ArrayAdapter<String> mAdapter;
    TitleBarView titleBar;
    private List<String> mUnitArray;
    private List<Float> mScaleArray;
    private PopupView mPopup;
    private RecyclerView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_layout);
        mShowLayout = findViewById(R.id.show_layout);
         mCal = (TextView) findViewById(R.id.convert);
        mTextView = (TextView) findViewById(R.id.item);
        mBack = findViewById(R.id.backbtn);
        mInput = (CalEditText) findViewById(R.id.input);
        mInput.setDecimalMaxBit(4);
        mInput.setIntegerMaxBit(10);
        button = findViewById(com.google.android.gms.R.id.button);
        mListView = (RecyclerView) findViewById(R.id.content_layout);
        mUnitArray = getUnit(getIntent().getStringExtra("config"));
        mScaleArray = getScale(getIntent().getStringExtra("config"));
        String title = getIntent().getStringExtra("title");
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(title);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutmanager);
        mResultAdapter = new SystemAdapter(this,mData);

        mCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setVisibility(View.VISIBLE);
                process(mSelected);
                hideInputMethod(mInput);
                mInput.clearFocus();
            }
        });
        mAdapter = new ArrayAdapter<String>(this,R.layout.spinner_text,mUnitArray);
        mAdapter.setDropDownViewResource(R.layout.system_spinner_item_layout);

        mShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });

        // Builds the initial rows with unit 0 excluded, matching the starting value of mSelected.
        resetAdapter(0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        // The popup is built synchronously here, so mPopup exists before either popup trigger can
        // be clicked.
        initMenuPopup();
        mListView.setAdapter(mResultAdapter);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Clears mData and adds every unit except selected, each with value "0". The processN methods
     * then overwrite those values by row index.
     */
    private void resetAdapter(int selected){
        mData.clear();
        for(int i=0; i<mUnitArray.size(); i++){
            if (i != selected) {
                mData.add(new SystemAdapter.Data(i,mUnitArray.get(i),"0"));
            }
        }
    }

    private void showPopup(){
        hideInputMethod(mInput);
        int[] location = new int[2];
        mShowLayout.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] + mShowLayout.getHeight();
        int w = mPopup.getWidth();
        // Centers the popup horizontally just below mShowLayout. Its width is 60% of the screen,
        // so a 1080-wide screen gives width 648 and x = 216.
        mPopup.showAtLocation(mShowLayout, (Tools.getScreenWidth(WDUnitActivity.this)-mPopup.getWidth())/2, y);
    }

    private void initMenuPopup(){
        mUnSelData = new ArrayList<PopupViewAdapter.Data>();
        for(int i=0; i<mUnitArray.size(); i++){
            StringBuilder sb = new StringBuilder(mUnitArray.get(i));
            // drop the part of the label from ':' up to ')'
            if (sb.indexOf(":") >= 0) {
                sb = sb.replace(sb.indexOf(":"), sb.indexOf(")"), "");
            }
            if(i == mSelected) {
                mTextView.setText(sb.toString());
            }
            mUnSelData.add(new PopupViewAdapter.Data(i,sb.toString()));
        }
        // Sets an explicit width of 60% of the screen and wraps the height to fit the entries.
        mPopup = new PopupView(this,(int) (Tools.getScreenWidth(WDUnitActivity.this)*0.6f),
                ViewGroup.LayoutParams.WRAP_CONTENT,mUnSelData);
        mPopup.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
                    @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected = data.number;
                mTextView.setText(
                        data.text
                );
                mPopup.dismiss();
            }
        });
    }

    /**
     * Handles source unit 0; rows 0–3 are units 1–4. Each formula is computed in double, new
     * BigDecimal(double) takes the exact binary value, and setScale rounds it half-up to digenum
     * places. For example, num 212 with digenum 2 gives 100.00, 373.15, 671.67 and 80.00.
     */
    private void process1(double num, int digenum) {
        resetAdapter(0);
        for(int i=0; i<mData.size(); i++){
            switch (i){
                case 0:
                    mData.get(i).setNumber(new BigDecimal((num-32)/1.8).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 1:
                    mData.get(i).setNumber(new BigDecimal((num+459.67)/1.8).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 2:
                    mData.get(i).setNumber(new BigDecimal(459.67+num).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 3:
                    // 32f and 2.25f are exact in binary, so widening them to double adds no error.
                    // (212 − 32) / 2.25 = 80.
                    mData.get(i).setNumber(new BigDecimal((num-32f)/2.25f ).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        }
    }

    /**
     * Handles source unit 1; rows are units 0, 2, 3 and 4. For example, num 100 gives 212.00,
     * 373.15, 671.67 and 80.00.
     */
    private void process2(double num, int digenum) {
        resetAdapter(1);
        for(int i=0; i<mData.size(); i++){
            switch (i){
                case 0:
                    mData.get(i).setNumber(new BigDecimal(1.8*num+32f).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 1:
                    mData.get(i).setNumber(new BigDecimal(273.15+num).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 2:
                    // Adds 32 then 459.67 to the scaled value, going to Fahrenheit first and then
                    // shifting to Rankine.
                    mData.get(i).setNumber(new BigDecimal(1.8*num+32f+459.67).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 3:
                    mData.get(i).setNumber(new BigDecimal(0.8*num).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                    default:
                        break;
            }
        }
    }

    /**
     * Handles selected unit 2; rows are units 0, 1, 3 and 4. Float constants such as 273.15f widen
     * to double with a small error that rounding to digenum places hides here. Example with num
     * 373.15: 212.00, 100.00, 671.67 and 80.00.
     */
    private void process3(double num, int digenum) {
        resetAdapter(2);
        for(int i=0; i<mData.size(); i++){
            switch (i){
                // The case order in the source does not matter. Row 1 is unit 1 because the
                // selected unit 2 comes after it.
                case 1:
                    mData.get(i).setNumber(new BigDecimal(num-273.15f).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 0:
                    mData.get(i).setNumber(new BigDecimal(1.8*num-459.67).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 2:
                    mData.get(i).setNumber(new BigDecimal(1.8*num).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 3:
                    mData.get(i).setNumber(new BigDecimal(0.8*(num-273.15f)).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                    default:
                        break;
            }
        }
    }

    /**
     * Handles selected unit 3; rows are units 0, 1, 2 and 4. Example with num 671.67: 212.00,
     * 100.00, 373.15 and 80.00.
     */
    private void process4(double num, int digenum) {
        resetAdapter(3);
        for(int i=0; i<mData.size(); i++){
            switch (i){
                case 1:
                    // Subtracts 32 and 459.67, 491.67 in all, before dividing by 1.8. For example,
                    // 671.67 − 491.67 = 180, and 180 / 1.8 = 100.
                    mData.get(i).setNumber(new BigDecimal((num-32f-459.67)/1.8).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 0:
                    mData.get(i).setNumber(new BigDecimal(num-459.67).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 2:
                    mData.get(i).setNumber(new BigDecimal(num/1.8).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                case 3:
                    mData.get(i).setNumber(new BigDecimal((num-459.67-32f)/2.25f).setScale(digenum, BigDecimal.ROUND_HALF_UP).toPlainString());
                    break;
                    default:
                        break;
            }
        }
    }

    /**
     * Handles selected unit 4; rows are units 0 to 3. Example with num 80: 212.00, 100.00, 373.15
     * and 671.67.
     */
    private void process5(double num, int digenum) {
        resetAdapter(4);
        for(int i=0; i<mData.size(); i++){
            switch (i){
                case 1:
                    // 1.25f and 2.25f are exact in binary, so float literals add no error to these
                    // products.
                    mData.get(i).setNumber(new BigDecimal(1.25f*num).setScale(digenum, BigDecimal.ROUND_HALF_UP).toString());
                    break;
                case 0:
                    mData.get(i).setNumber(new BigDecimal(2.25f*num+32f).setScale(digenum, BigDecimal.ROUND_HALF_UP).toString());
                    break;
                case 2:
                    mData.get(i).setNumber(new BigDecimal(1.25f*num+273.15).setScale(digenum, BigDecimal.ROUND_HALF_UP).toString());
                    break;
                case 3:
                    mData.get(i).setNumber(new BigDecimal(2.25f*num+32f+459.67).setScale(digenum, BigDecimal.ROUND_HALF_UP).toString());
                    break;
                    default:
                        break;
            }
        }
    }

    /**
     * With empty input, shows the no-input view and hides the list. Otherwise it parses the text
     * and sends it, with a decimal count, to the handler for the selected unit.
     */
    private void process(int position){
        String number = mInput.getText().toString();
        if(TextUtils.isEmpty(number)){
            findViewById(R.id.no_input).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.no_input).setVisibility(View.GONE);
            Double num = Double.valueOf(number);
            switch (position) {
                case 0:
                    // Every branch gets the same decimal count. For example, "98.6" gives 2 places
                    // and "98.625" gives 3.
                    process1(num, getFloatNumber(number));
                    break;
                case 1:
                    process2(num, getFloatNumber(number));
                    break;
                case 2:
                    process3(num, getFloatNumber(number));
                    break;
                case 3:
                    process4(num, getFloatNumber(number));
                    break;
                case 4:
                    process5(num, getFloatNumber(number));
                    break;
                    default:
                        break;
            }
            // Runs after any branch, including the default case, so the list always shows the
            // current contents of mData.
            mResultAdapter.notifyDataSetChanged();
        }
    }

        @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Keeps the first comma-separated field of each asset line as a label. If opening or reading
     * fails, the stack trace is printed and whatever was read is returned, possibly an empty list.
     */
    private List<String> getUnit(String filename){
        List<String> list = new ArrayList<String>();
        try{
            InputStream is = getAssets().open(filename);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            for(String text; (text = br.readLine()) != null;){
                String[] array = text.split(",");
                list.add(array[0]);
            }
            br.close();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Counts digits after the first '.', with a minimum of 2. For example, "36" gives 2, "36.5"
     * gives 2 and "36.125" gives 3.
     */
    private  int getFloatNumber(String text){
        int index = text.indexOf(".");
        if (index >= 0){
            int length = text.length() - index - 1;
            return Math.max(2, length);
        }
        return 2;
    }

    /**
     * Parses the second comma-separated field of each line as a Float. A non-numeric field throws
     * NumberFormatException, which the IOException handler does not catch.
     */
    private List<Float> getScale(String fileName){
        List<Float> list = new ArrayList<Float>();
        try{
            InputStream is = getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            for(String text; (text =br.readLine()) != null;){
                String[] array = text.split(",");
                list.add(Float.valueOf(array[1]));
            }
            br.close();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        }
    }

}
