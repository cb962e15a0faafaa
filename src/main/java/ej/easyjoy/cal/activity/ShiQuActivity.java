/*
 * Loads a comma-separated asset into two parallel lists: line i gives mShiqu entry i from its
 * first field and mChengshi entry i from its second. The screen offers two tabs for looking these
 * up. The first tab takes typed text and lists every line whose second field contains it. The
 * second tab picks one value from a case-insensitively de-duplicated copy of the first fields and
 * lists all second fields that belong to it. changeFragment switches tabs and rebuilds the one
 * shared dropdown popup for the visible tab, while onClick routes each button to the tab switch,
 * the popup or one of the two searches.
 */
package ej.easyjoy.cal.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ej.easyjoy.cal.adapter.CalAdapter;
import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.PopupView;
import ej.easyjoy.cal.view.PopupView2;
import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ShiQuActivity extends BaseActivity implements View.OnClickListener{
    private EditText mSpinner1;

    private TextView mSpinner2;

    private View mSearch1;

    private View mSearch2;

    private TextView mLayout1;

    private TextView mLayout2;

    private ImageView mLayout1Line;

    private ImageView mLayout2Line;

    private CalEditText mInput;

    private TextView mResult;

    private TextView mResult2;

    private View mButton1;

    private View mButton2;

    private List<String> mUnitList = new ArrayList<>();

    private List<CalAdapter.Data> mData = new ArrayList<>();

    /**
     * First field of each asset line in file order, duplicates kept; index i pairs with mChengshi
     * index i.
     */
    private List<String> mShiqu;

    /**
     * Second field of each asset line, aligned by index with mShiqu, so a match at index i in one
     * list is read back at index i in the other.
     */
    private List<String> mChengshi;

    /**
     * mShiqu without repeats, compared ignoring case, in first-seen order; the second tab's popup
     * is built from it, so its item numbers and mSelected2 index this list, not mShiqu.
     */
    private List<String> mDestShiqu;

    /**
     * Single dropdown shared by both tabs; each initMenuPopup call replaces it, so it lists the
     * data of whichever tab was set up last.
     */
    private PopupView mPopup;
    private PopupView2 mTipsPopup;
    /**
     * Index into mChengshi, set by a pick from the first tab's menu popup or tips popup.
     */
    private int mSelected1;
    private int mSelected2;

    /**
     * Backing lists for the two popups: mUnSelData holds every entry of the list passed to
     * initMenuPopup, mUnSelData2 only the entries matched by doShowTips.
     */
    private List<PopupViewAdapter.Data> mUnSelData, mUnSelData2;

    ArrayAdapter<String> adapter1, adapter2;
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiqu_layout);
        mSpinner1 = findViewById(R.id.Spinner1);
        mSpinner2 = findViewById(R.id.Spinner2);
        mSearch1 = findViewById(R.id.spinner_button1);
        mSearch2 = findViewById(R.id.spinner_button2);
        mLayout1 = findViewById(R.id.layout_1);
        mLayout2 = findViewById(R.id.layout_2);
        mLayout1Line = findViewById(R.id.layout_1_line);
        mLayout2Line = findViewById(R.id.layout_2_line);
        mButton1 = findViewById(R.id.button1);
        mButton2 = findViewById(R.id.button2);
        mInput = findViewById(R.id.input);
        mResult = findViewById(R.id.result);
        mResult2 = findViewById(R.id.result2);

        // Element 0 is read a few lines below, so the asset must hold at least one line; on an
        // IOException the method returns an empty list.
        mShiqu = getShiQu();
        mDestShiqu = new ArrayList<>();
        // Each entry is checked against everything kept so far, so when entries differ only in
        // case the first spelling seen is the one kept.
        for(String shiqu:mShiqu){
            if(!contains(mDestShiqu, shiqu)){
                mDestShiqu.add(shiqu);
            }
        }

        TitleBarView titleBar;
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getResources().getString(R.string.item_sqcx));

        mChengshi = getChengshi();

        adapter2 = new ArrayAdapter<>(this, R.layout.simple_spinner_item_left, mChengshi);
        adapter2.setDropDownViewResource(R.layout.shiqu_spinner_item_layout);

        mResult.setVisibility(View.GONE);
        mResult2.setVisibility(View.GONE);

        // mSelected2 starts at 0, and the first element of mShiqu is always the first one kept in
        // mDestShiqu, so this text matches the initial selection.
        mSpinner2.setText(mShiqu.get(0));
        changeFragment(0);
        // Posted so the popup is built after layout, when mSpinner1.getWidth gives a real width;
        // the click listeners are attached in the same runnable, so the buttons do nothing until
        // it runs.
        mSpinner1.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup(mSpinner1, mChengshi);
                mButton1.setOnClickListener(ShiQuActivity.this);
                mButton2.setOnClickListener(ShiQuActivity.this);
                mLayout1.setOnClickListener(ShiQuActivity.this);
                mLayout2.setOnClickListener(ShiQuActivity.this);
                mSearch1.setOnClickListener(ShiQuActivity.this);
                mSpinner2.setOnClickListener(ShiQuActivity.this);
                mSearch2.setOnClickListener(ShiQuActivity.this);
            }
        });

        mSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enter key triggers a search instead of inserting a line break
                if(s.toString().contains("\n")){
                    // setText fires this watcher again, but the new text holds no line break, so
                    // the branch does not repeat; the cursor is then put back at the end.
                    mSpinner1.setText(mSpinner1.getText().toString().replaceAll("\n",""));
                    mSpinner1.setSelection(mSpinner1.getText().toString().length());
                    mSearch1.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSpinner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTipsPopup != null && mTipsPopup.isShowing()){
                }
            }
        });
    }

    /**
     * Fills the tips popup with every mChengshi entry containing the current text (empty text
     * matches all), keeping each entry's mChengshi index as its number, and shows it only when
     * something matched. The popup is created on first use, which also creates mUnSelData2 before
     * it is cleared.
     */
    private void doShowTips(){
        String text = mSpinner1.getText().toString();
        if(mTipsPopup == null)
            initTipsPopup();
        mUnSelData2.clear();
        for(int i = 0; i < mChengshi.size(); i++){
            if(mChengshi.get(i).contains(text)){
                mUnSelData2.add(new PopupViewAdapter.Data(i, mChengshi.get(i)));
            }
        }
        mTipsPopup.refresh();
        if(mUnSelData2!=null&&mUnSelData2.size()!=0)
            showTipsPopup();
        mSpinner1.requestFocus();
    }

    /**
     * Anchors the shared popup just below the spinner of the visible tab, judged by which
     * underline is visible, at that view's left screen edge.
     */
    private void showPopup(){
        View v;
        if(mLayout1Line.getVisibility() == View.VISIBLE) {
            v = mSpinner1;
        }else{
            v = mSpinner2;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] + v.getHeight();
        int w = mPopup.getWidth();
        mPopup.showAtLocation(v, x, y);
    }

    private void updatePopup(int pos){

    }

    /**
     * Linear search ignoring case; an empty list gives false.
     */
    private boolean contains(List<String> data, String ele){
        boolean contains = false;
        for(String e:data){
            if(e.equalsIgnoreCase(ele)){
                contains = true;
                break;
            }
        }
        return contains;
    }
    /**
     * Turns each entry into popup data numbered by its list position, so a click reports an index
     * into whichever list was passed. The popup takes v's current width and 60% of the screen
     * height. A pick writes the number to mSelected1 when v is mSpinner1 and to mSelected2
     * otherwise.
     */
    private void initMenuPopup(TextView v, List<String> data){
        Log.i("", "aaaaa = " + v.getWidth());
        int h = (int)(Tools.getScreenHeight(this)*0.6F);
        int w = (int)(Tools.getScreenWidth(this)*0.2F);
        mUnSelData = new ArrayList<>();
        for(int i=0;i<data.size();i++){
            mUnSelData.add(new PopupViewAdapter.Data(i, data.get(i)));
        }
        mPopup = new PopupView(this, v.getWidth(), h, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                if(v == mSpinner1) {
                    mSelected1 = data.number;
                    mSpinner1.setText(data.text);
                }else
                {
                    mSelected2 = data.number;
                    mSpinner2.setText(data.text);
                }
                mPopup.dismiss();
            }
        });
    }

    /**
     * The tips popup shares mUnSelData2 with doShowTips, which refills it in place before refresh;
     * a pick puts the full mChengshi entry into mSpinner1 with the cursor at the end.
     */
    private void initTipsPopup(){
        int h = (int)(Tools.getScreenHeight(this)*0.6F);
        int w = (int)(Tools.getScreenWidth(this)*0.2F);
        mUnSelData2 = new ArrayList<>();
        mTipsPopup = new PopupView2(this, mSpinner1.getWidth(), h, mUnSelData2);
        mTipsPopup.setGravity(Gravity.LEFT);
        mTipsPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected1 = data.number;
                mSpinner1.setText(mChengshi.get(data.number));
                mSpinner1.setSelection(mChengshi.get(data.number).length());
                mTipsPopup.dismiss();
            }
        });
    }

    private void showTipsPopup(){
        mTipsPopup.showAsDropDown(mSpinner1);
    }

    /**
     * Appends every mChengshi entry whose mShiqu equals the selected mDestShiqu value, each
     * followed by '、', to the prefix string, then drops the last character. For example, matches
     * at indices 2 and 5 give prefix + c2 + '、' + c5 + '、', trimmed to prefix + c2 + '、' + c5. The
     * equals test is case-sensitive, unlike the de-duplication.
     */
    private String getSearchResult(){
        String result = getResources().getString(R.string.city_in_zoo);
        String shiqu = mDestShiqu.get(mSelected2);
        for(int i = 0; i < mShiqu.size(); i++){
            if(mShiqu.get(i).equals(shiqu)){
                result = result + mChengshi.get(i)+"、";
            }
        }
        return result.substring(0, result.length()-1);
    }

    /**
     * Index 0 shows the first tab and any other value the second: it sets tab colours, underline
     * and content visibility, then posts initMenuPopup so mPopup lists mChengshi or mDestShiqu to
     * match.
     */
    private void changeFragment(int index){
        if(index == 0){
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_2_content).setVisibility(View.GONE);
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_1_content).setVisibility(View.VISIBLE);
            mSpinner1.post(new Runnable() {
                @Override
                public void run() {
                    initMenuPopup(mSpinner1, mChengshi);
                }
            });
        }else{
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_1_content).setVisibility(View.GONE);
            findViewById(R.id.layout_2_content).setVisibility(View.VISIBLE);
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
            mSpinner2.post(new Runnable() {
                @Override
                public void run() {
                    initMenuPopup(mSpinner2, mDestShiqu);
                }
            });
        }
    }

    private List<String> getShiQu() {
        List<String> shiqu = new ArrayList<>();
        try {
            BufferedReader br = null;
            // The asset name comes from Tools for the key "shiqu"; each line contributes its text
            // before the first comma.
            InputStream is = getAssets().open(Tools.getConfigFile(this, "shiqu"));
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String text;
            while ((text = br.readLine()) != null) {
                String[] res = text.split(",");
                shiqu.add(res[0]);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shiqu;
    }

    private List<String> getChengshi(){
        List<String> chengshi = new ArrayList<>();
        try {
            BufferedReader br = null;
            // Reads the same asset again and takes the second comma field, so each line needs at
            // least one comma; unlike getShiQu, the reader uses the platform default charset.
            InputStream is = getAssets().open(Tools.getConfigFile(this, "shiqu"));
            br = new BufferedReader(new InputStreamReader(is));
            String text;
            while ((text = br.readLine()) != null) {
                String[] res = text.split(",");
                chengshi.add(res[1]);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chengshi;
    }

    @Override
    public void onClick(View v) {
        if(v == mLayout1){
            changeFragment(0);
        }else if(v == mLayout2){
            changeFragment(1);
        }else if(v == mButton1){
            hideInputMethod(mSpinner1);
            showPopup();
        }else if(v == mButton2 || v == mSpinner2){
            hideInputMethod(mSpinner1);
            showPopup();
        }else if(v == mSearch1){
            String input = mSpinner1.getText().toString();
            if(TextUtils.isEmpty(input)){
                Toast.makeText(ShiQuActivity.this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();
            }else {
                mSpinner1.clearFocus();
                mResult.setText("");
                // Substring search over mChengshi: each hit adds its mShiqu and mChengshi entries
                // on two lines, with a blank line between hits. For example, hits at 1 and 4 give
                // "s1\nc1\n\ns4\nc4"; with no hit the unknown string is shown instead.
                for (int i = 0; i < mChengshi.size(); i++) {
                    if (mChengshi.get(i).contains(input)) {
                        if (!TextUtils.isEmpty(mResult.getText())) {
                            mResult.append("\n\n");
                        }
                        mResult.setVisibility(View.VISIBLE);
                        mResult.append(mShiqu.get(i) + "\n" + mChengshi.get(i));
                        mResult2.setVisibility(View.GONE);
                    }
                }

                mResult.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mResult.getText().toString())) {
                    mResult.append(getString(R.string.unknown));
                }
                hideInputMethod(mSpinner1);
            }
        }else if(v == mSearch2){
            // This search uses mSelected2 from the popup; the text itself only has to be
            // non-empty.
            String input = mSpinner2.getText().toString();
            if(TextUtils.isEmpty(input)){
                Toast.makeText(ShiQuActivity.this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();
            }else {
                mSpinner2.clearFocus();
                for (int i = 0; i < mShiqu.size(); i++) {
                    // The result is the selected mDestShiqu value, a blank line, then the list
                    // built by getSearchResult.
                    mResult.setText(mDestShiqu.get(mSelected2) + "\n\n" + getSearchResult());
                }

                mResult.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mResult.getText().toString())) {
                    mResult.append(getString(R.string.unknown));
                }
                hideInputMethod(mSpinner2);
            }
        }
    }
}
