/*
 * Converts a typed number from one unit into every other unit listed in an asset file, using a
 * scale column for each unit. onCreate reads the asset named by the "config" intent extra into two
 * parallel lists, one of labels and one of scales. It then wires the convert view and two popup
 * triggers, and posts the popup build to run later. Picking a popup entry only records mSelected
 * and updates the label. Results are recomputed on the next convert click: process rebuilds mData
 * without the selected unit and fills each row with input × target scale ÷ current scale.
 */
package ej.easyjoy.cal.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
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

public class UnitActivity extends BaseActivity  implements View.OnClickListener{


    private View mBack;
    private boolean bInit = false;
    private TextView mTextView;
    /**
     * Index of the source unit in both mUnitArray and mScaleArray. It starts at 0, matching the
     * resetAdapter(0) call in onCreate, and only the popup listener changes it.
     */
    private int mSelected;
    private View button;
    private View mShowLayout;

    private CalEditText mInput;
    private TextView mCal;
    private SystemAdapter mResultAdapter;
    /**
     * Result rows given to SystemAdapter, in file order, with the selected unit left out. Row i is
     * unit i below the selection and unit i+1 from it onward.
     */
    private List<SystemAdapter.Data> mData = new ArrayList<SystemAdapter.Data>();
    private List<PopupViewAdapter.Data> mUnSelData;
    private ArrayAdapter<String> mAdapter;
    TitleBarView titleBar;
    /**
     * Both this list and mScaleArray are read line by line from the same asset, so index n in each
     * comes from line n of the file.
     */
    private List<String> mUnitArray;
    private List<String> mScaleArray;
    private PopupView mPopup;
    private RecyclerView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_layout);
        mCal = (TextView) findViewById(R.id.convert);
        mShowLayout = findViewById(R.id.show_layout);
        mTextView = (TextView) findViewById(R.id.item);
        mBack = findViewById(R.id.backbtn);
        mInput = (CalEditText) findViewById(R.id.input);
        mInput.setDecimalMaxBit(8);
        mInput.setIntegerMaxBit(10);
        button = findViewById(com.google.android.gms.R.id.button);
        mListView = (RecyclerView) findViewById(R.id.content_layout);
        // The "config" extra names an asset file; both getUnit and getScale read it, each opening
        // it separately.
        String filename = getIntent().getStringExtra("config");
        mUnitArray = getUnit(filename);
        mScaleArray = getScale(filename);
        String title = getIntent().getStringExtra("title");
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(title);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutmanager);
        mResultAdapter = new SystemAdapter(this,mData);

        // Convert is the only path to new results. It shows the list, recomputes for the current
        // selection, then hides the keyboard and drops focus from the input.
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

        // This runs before the popup exists, which is why resetAdapter tests mPopup for null.
        resetAdapter(0);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });

        // Posting defers building the popup until the queued runnable runs after onCreate returns.
        // Until then mPopup is null, hence the null checks in resetAdapter and dispatchTouchEvent.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup();
            }
        });
        mListView.setAdapter(mResultAdapter);
        mListView.setVisibility(View.GONE);

        initBanner();
    }

    private void showPopup(){
        hideInputMethod(mInput);
        int[] location = new int[2];
        mShowLayout.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] + mShowLayout.getHeight();
        int w = mPopup.getWidth();
        // Centers the popup horizontally and places it just below mShowLayout. For example, a
        // screen 1080 wide and a popup 600 wide give x = 240.
        mPopup.showAtLocation(mShowLayout, (Tools.getScreenWidth(UnitActivity.this)-mPopup.getWidth())/2, y);
    }

    private void initMenuPopup(){
        mUnSelData = new ArrayList<PopupViewAdapter.Data>();
        for(int i=0; i<mUnitArray.size(); i++){
            StringBuilder sb = new StringBuilder(mUnitArray.get(i));
            // drop the part of the label from ':' up to ')'
            if (sb.indexOf(":") >= 0) {
                // The removed range stops before ')', so that bracket stays. For example, "Foot
                // (ft:0.3048 m)" becomes "Foot (ft)".
                sb = sb.replace(sb.indexOf(":"), sb.indexOf(")"), "");
            }
            // Shows the trimmed label of the current selection in the header text.
            if(i == mSelected) {
                mTextView.setText(sb.toString());
            }
            mUnSelData.add(new PopupViewAdapter.Data(i,sb.toString()));
        }
        mPopup = new PopupView(this,mUnSelData);
        mPopup.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
                    @Override
            public void onClick(PopupViewAdapter.Data data) {
                // The choice takes effect on the next convert click; rows already shown keep their
                // old values until then.
                mSelected = data.number;
                mTextView.setText(
                        data.text
                );
                mPopup.dismiss();
            }
        });
    }


    /**
     * Rebuilds mData with every unit except selected, each starting at "0". With five units and
     * selected 2, rows 0–3 hold units 0, 1, 3 and 4.
     */
    private void resetAdapter(int selected){
        mData.clear();
        for(int i=0; i<mUnitArray.size(); i++){
            if (i != selected) {
                mData.add(new SystemAdapter.Data(i,mUnitArray.get(i),"0"));
            }
        }
        if(mPopup != null) {
            mPopup.refresh();
        }
    }

    /**
     * With empty input, shows the no-input view and hides the list. Otherwise it rebuilds rows for
     * the unit at position, computes each row from the two scales by index, and notifies the
     * adapter.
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
            resetAdapter(position);
            for(int i=0; i<mData.size(); i++){
                SystemAdapter.Data data =  mData.get(i);
                String cur = mUnitArray.get(position);
                String cur_scale = mScaleArray.get(position);
                String target = data.unit;
                String target_scale = mScaleArray.get(data.index);
                BigDecimal bd_num = new BigDecimal(number);
                BigDecimal bd_target_scale = new BigDecimal(target_scale);
                BigDecimal bd_cur_scale = new BigDecimal(cur_scale);
                // The result is number × (target scale ÷ current scale) in double, formatted by
                // String.valueOf. For example, input 2 with current scale 1 and target scale 100
                // gives "200.0".
                mData.get(i).setNumber(String.valueOf(Double.valueOf(number)*(Double.valueOf(target_scale)/Double.valueOf(cur_scale))));

            }
            mResultAdapter.notifyDataSetChanged();
        }
    }

    private String delLastZero(String text){
        int index = text.indexOf('.');
        if(index >= 0) {
            index  = -1;
            for(int i = index + 1; i<text.length(); i++){
                if(text.charAt(i) != '0'){
                    index = -1;
                }
                else{
                    if(index == -1) index = i;
                }
            }
        }
        if(index != -1){
            String res = text.substring(0, index);
            if(res.charAt(res.length() - 1) == '.') {
                res = res.substring(0, res.length() - 1);
            }
            return res;
        }
        else {
            return text;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = true;
        // A touch-down while the popup is open only closes it. That event is not passed to super,
        // so views under the popup do not react to it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            ret = false;
        }
        else{
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }

    /**
     * Keeps the first comma-separated field of each asset line as its label. If opening or reading
     * fails, the stack trace is printed and the lines read so far are returned, which may be none.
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
     * Keeps the second comma-separated field of each line as a decimal string. Every line
     * therefore needs at least one comma, or indexing array[1] throws.
     */
    private List<String> getScale(String fileName){
        List<String> list = new ArrayList<String>();
        try{
            InputStream is = getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            for(String text; (text =br.readLine()) != null;){
                Log.i("","heool = " + text);
                String[] array = text.split(",");
                list.add(array[1]);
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
