/*
 * Looks up country records in a comma-separated asset file and shows them in two tabs. onCreate
 * reads the same file seven times into index-aligned lists, one per column, so position i in every
 * list comes from the same line. In the first tab, typing two or more characters schedules
 * refresh, which fills the list shared with the RelationListView popup and shows it under the
 * field. The search button, or an Enter keystroke, runs search, which writes every matching record
 * into mResult. The second tab's search button matches only the two code columns, and the button
 * listeners are attached in a post after layout, once mPopup exists.
 */
package ej.easyjoy.cal.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import ej.easyjoy.cal.adapter.CalAdapter;
import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.FullScreenLinearLayout;
import ej.easyjoy.cal.view.PopupView2;
import ej.easyjoy.cal.view.RelationListView;
import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MCCActivity extends BaseActivity implements View.OnClickListener {

    private TextView mLayout1;
    private TextView mLayout2;
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;
    private View mButton1;
    private View mButton2;
    private EditText mSpinner1;
    private EditText mSpinner2;
    private RelationListView mPopup;
    private PopupView2 mTipsPopup;
    private List<String> mSpiner1List;
    /**
     * Row index of the last suggestion tapped; it comes from PopupViewAdapter.Data.number, which
     * refresh sets to the row position, so it addresses the same row in every column list.
     */
    private int mSelected1;
    private int mSelected2;
    private List<String> mUnitList = new ArrayList<>();
    /**
     * Handed to the RelationListView in initMenuPopup; refresh clears and refills it, then calls
     * mPopup.refresh to show the new entries.
     */
    private List<PopupViewAdapter.Data> mUnSelData;
    private List<PopupViewAdapter.Data> mUnSelData2;
    private List<CalAdapter.Data> mData = new ArrayList<>();
    private ScrollView mScrollView;
    private FullScreenLinearLayout mRoot;
    private CalEditText mInput;
    private TextView mResult, mResult2;
    /**
     * Column 0 of each asset line. search matches it exactly, and the second tab's search matches
     * it by substring.
     */
    private List<String> mDaima1;
    /**
     * Column 1 of each asset line, matched the same way as column 0.
     */
    private List<String> mDaima2;
    /**
     * Column 5 of each asset line.
     */
    private List<String> mContryName1;
    /**
     * Column 3 of each asset line.
     */
    private List<String> mContryName2;
    /**
     * Column 6 of each asset line, or an empty string when the line has fewer than seven fields.
     */
    private List<String> mQuhao;
    private View mSearch1, mSearch2;
    /**
     * Column 4 of each asset line; it is the suggestion source when Tools.isCN is true.
     */
    private List<String> mContrySimpleName1;
    /**
     * Column 2 of each asset line; it is the suggestion source otherwise.
     */
    private List<String> mContrySimpleName2;
    ArrayAdapter<String> adapter1;
    ArrayAdapter<String> adapter2;
    private TextView mTips;
    /**
     * Posted with a 200 ms delay from the first field's watcher. It is removed on every keystroke,
     * so it can only run after typing pauses. It refreshes the suggestion list.
     */
    private Runnable mAutoSearch = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    /**
     * Created on the thread that builds the activity and used both for the debounced refresh and
     * for the delayed scroll in search.
     */
    private Handler mHandler = new Handler();

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcc_layout);
        mSpinner1 = (EditText) findViewById(R.id.Spinner1);
        mSpinner2 = (EditText) findViewById(R.id.Spinner2);
        mSearch1 = findViewById(R.id.spinner_button1);
        mSearch2 = findViewById(R.id.spinner_button2);
        mLayout1 = (TextView) findViewById(R.id.layout_1);
        mLayout2 = (TextView) findViewById(R.id.layout_2);
        mLayout1Line = (ImageView) findViewById(R.id.layout_1_line);
        mLayout2Line = (ImageView) findViewById(R.id.layout_2_line);
        mButton1 = findViewById(R.id.button1);
        mButton2 = findViewById(R.id.button2);
        mTips = findViewById(R.id.tips);
        mScrollView = findViewById(R.id.scroll);
        mRoot = findViewById(R.id.root);
        mInput = findViewById(R.id.input);
        mResult = findViewById(R.id.result);
        mResult2 = findViewById(R.id.result2);

        // Each getter reopens the asset and splits every line on commas, so all seven lists get
        // one entry per line in file order, and the lookups below index them all with the same i.
        // Every line needs at least six fields; only getQuHao tolerates a missing seventh.
        mQuhao = getQuHao();
        mDaima1 = getDaima1();
        mDaima2 = getDaima2();
        mContryName1 = getName1();
        mContryName2 = getName2();
        mContrySimpleName1 = getSimpleName1();
        mContrySimpleName2 = getSimpleName2();
        List<String> destShiQu = new ArrayList<>();
        for (String s : mDaima1) {
            if (!destShiQu.contains(s)) {
                destShiQu.add(s);
            }
        }

        TitleBarView titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getResources().getString(R.string.item_mcc));
        adapter2 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_left, mContrySimpleName1);
        adapter2.setDropDownViewResource(R.layout.shiqu_spinner_item_layout);
        mSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Chooses the list passed to initMenuPopup and used by the tips popup: column 4 when
        // Tools.isCN returns true, otherwise column 2.
        if (Tools.isCN(this)) {
            mSpiner1List = mContrySimpleName1;
        } else {
            mSpiner1List = mContrySimpleName2;
        }
        // Starts on the first tab. showPopup reads mLayout1Line's visibility to pick its anchor,
        // so this also decides which field the popup drops under.
        changeFragment(0);

        // Runs after the first layout pass, when mSpinner1 has a real width, which initMenuPopup
        // uses as the popup width. The click listeners are attached here because showPopup
        // dereferences mPopup, which only exists once initMenuPopup has run.
        mSpinner1.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup(mSpinner1, mSpiner1List);
                mButton1.setOnClickListener(MCCActivity.this);
                mButton2.setOnClickListener(MCCActivity.this);
                mLayout1.setOnClickListener(MCCActivity.this);
                mLayout2.setOnClickListener(MCCActivity.this);
                mSearch2.setOnClickListener(MCCActivity.this);
                mSpinner2.setOnClickListener(MCCActivity.this);
                mSearch1.setOnClickListener(MCCActivity.this);

            }
        });
        mSpinner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke cancels the pending refresh, so refresh runs only after typing
                // pauses for 200 ms.
                mHandler.removeCallbacks(mAutoSearch);
                // An Enter key inserts a newline: it is stripped, the caret is moved to the end
                // and the search button is clicked. The setText call re-enters this watcher with
                // the cleaned text.
                if (s.toString().contains("\n")) {
                    mSpinner1.setText(mSpinner1.getText().toString().replaceAll("\n", ""));
                    mSpinner1.setSelection(mSpinner1.getText().toString().length());
                    mSearch1.performClick();
                } else if (s != null && s.length() >= 2) {
                    mHandler.postDelayed(mAutoSearch, 200);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSpinner2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enter handling mirrors the first field, but this field schedules no suggestions.
                if (s.toString().contains("\n")) {
                    mSpinner2.setText(mSpinner2.getText().toString().replaceAll("\n", ""));
                    mSpinner2.setSelection(mSpinner2.getText().toString().length());
                    mSearch2.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Places the popup at the left edge and bottom of the active tab's field. Example: a field at
     * screen y 300 with height 120 gives y 420; on API 21 and above with a 72-pixel status bar,
     * 348 is passed to showAtLocation.
     */
    private void showPopup() {
        View v = null;
        if (mLayout1Line.getVisibility() == View.VISIBLE) {
            v = mSpinner1;
        } else {
            v = mSpinner2;
        }

        int locationof[] = new int[2];
        v.getLocationOnScreen(locationof);
        int x = locationof[0];
        int y = locationof[1] + v.getHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            y = y - Tools.getStateBarHeight(this);
        }
        mPopup.showAtLocation(x, y);
    }

    private void hidePopup() {
        mPopup.dismiss();
    }

    private void chageData(List<String> data) {

    }

    /**
     * Picks one column to suggest from, checking them in a fixed order by split index: 4, 2, 0, 1,
     * 6, 5, 3. The first column with any case-insensitive substring match wins and later columns
     * are not scanned. Example: text that appears in no short name but in some column-0 code gives
     * a popup of codes only.
     */
    private void refresh() {
        String text = mSpinner1.getText().toString();
        // Fewer than two characters close the popup instead of filtering it.
        if (text.length() < 2) {
            mPopup.dismiss();
        }else{
            List<String> data_list = null;
            boolean b = false;
            for (int i = 0; i < mContrySimpleName1.size(); i++) {
                if (mContrySimpleName1.get(i).toUpperCase().contains(text.toUpperCase())) {
                    data_list = mContrySimpleName1;
                    b = true;
                }
            }
            // The loops do not stop at the first hit; the flag b only keeps later columns from
            // being scanned.
            if (!b)
            for (int i = 0; i < mContrySimpleName2.size(); i++) {
                if (mContrySimpleName2.get(i).toUpperCase().contains(text.toUpperCase())) {
                    data_list = mContrySimpleName2;
                    b = true;
                }
            }
            if (!b)
            for (int i = 0; i < mDaima1.size(); i++) {
                if (mDaima1.get(i).toUpperCase().contains(text.toUpperCase())) {
                    data_list = mDaima1;
                    b = true;
                }
            }
            if (!b)
            for (int i = 0; i < mDaima2.size(); i++) {
                if (mDaima2.get(i).toUpperCase().contains(text.toUpperCase())) {
                    data_list = mDaima2;
                    b = true;
                }
            }
            if (!b)
            for (int i = 0; i < mQuhao.size(); i++) {
                if (mQuhao.get(i).toUpperCase().contains(text.toUpperCase())) {
                    data_list = mQuhao;
                    b = true;
                }
            }
            if (!b)
            for (int i = 0; i < mContryName1.size(); i++) {
                if (mContryName1.get(i).toUpperCase().contains(text.toUpperCase())) {
                    data_list = mContryName1;
                    b = true;
                }
            }
            // This last column sets no flag because nothing is checked after it.
            if (!b)
            for (int i = 0; i < mContryName2.size(); i++) {
                if (mContryName2.get(i).toUpperCase().contains(text.toUpperCase())) {
                    data_list = mContryName2;
                }
            }


            // data_list stays null when no column matched, and the popup is closed.
            if (data_list != null) {
                if (data_list.size() == 0){
                    hidePopup();
                    return;
                }
            }else{
                hidePopup();
                return;
            }

            // Each entry keeps its row index i, so a tap can map back to that row in every list,
            // while the text shown is the chosen column's value.
            mUnSelData.clear();

            for (int i = 0; i < data_list.size(); i++) {
                if (data_list.get(i).toUpperCase().contains(text.toUpperCase())){
                    mUnSelData.add(new PopupViewAdapter.Data(i, data_list.get(i)));
                }
            }
            // The popup is refreshed before it is shown, so it opens with the new matches.
            mPopup.refresh();

            showPopup();
        }
    }

    /**
     * Builds the suggestion popup as wide as the anchor field and 60% of the screen high, and adds
     * it to the activity's content. A tap stores the row index, puts the tapped text in the first
     * field, moves the caret to the end and closes the popup.
     */
    private void initMenuPopup(TextView v , List<String> data) {
        int width = (int) (Tools.getScreenWidth(this) * 0.2F);
        int height = (int) (Tools.getScreenHeight(this) * 0.6F);
        String text = mSpinner1.getText().toString();
        mUnSelData = new ArrayList<>();
        mPopup = new RelationListView(this, v.getWidth(), height, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected1 = data.number;
                mSpinner1.setText(data.text);
                mSpinner1.setSelection(data.text.length());
                mPopup.dismiss();
            }
        });
        // Hidden before it is added, so it stays closed until showPopup opens it.
        mPopup.dismiss();
        addContentView(mPopup,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mRoot.setWatchView(mPopup);
        // Tapping the root layout closes the keyboard of the first field.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod(mSpinner1);
            }
        });
        mRoot.setEditList(mSpinner1);
    }

    /**
     * The tap handler uses data.number as an index into mSpiner1List, so entries placed in
     * mUnSelData2 must carry positions in that list.
     */
    private void initTipsPopup() {
        int width = (int) (Tools.getScreenWidth(this) * 0.2F);
        int height = (int) (Tools.getScreenHeight(this) * 0.6F);
        mUnSelData2 = new ArrayList<>();
        mTipsPopup = new PopupView2(this, mSpinner1.getWidth(), height, mUnSelData2);
        mTipsPopup.setGravity(Gravity.LEFT);
        mTipsPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected1 = data.number;
                mSpinner1.setText(mSpiner1List.get(mSelected1));
                mSpinner1.setSelection(mSpiner1List.get(mSelected1).length());
                mTipsPopup.dismiss();
            }
        });
    }

    private void showTipsPopup() {
        mTipsPopup.showAsDropDown(mSpinner1);
    }

    /**
     * 0 selects the first tab and any other value selects the second. It swaps the title colours,
     * shows one content block and sets the underline visibility that showPopup reads.
     */
    private void changeFragment(int index) {
        if (index == 0) {
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_2_content).setVisibility(View.GONE);
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_1_content).setVisibility(View.VISIBLE);
        } else {
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_1_content).setVisibility(View.GONE);
            findViewById(R.id.layout_2_content).setVisibility(View.VISIBLE);
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reads column 0 of every asset line. An IOException is printed and whatever was read so far
     * is returned, so an unreadable file gives an empty list and searches then show the unknown
     * text.
     */
    private List<String>  getDaima1(){
        List<String> list = new ArrayList<>();
        try {
            InputStream is = getAssets().open(Tools.getConfigFile(this,"daima"));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String text = br.readLine();
                if (text == null){
                    break;
                }
                list.add(text.split(",")[0]);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Reads column 1, with the same error handling as getDaima1.
     */
    private List<String>  getDaima2(){
        List<String> list = new ArrayList<>();
        try {
            InputStream is = getAssets().open(Tools.getConfigFile(this,"daima"));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String text = br.readLine();
                if (text == null){
                    break;
                }
                list.add(text.split(",")[1]);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Reads column 4, with the same error handling as getDaima1.
     */
    private List<String>  getSimpleName1(){
        List<String> list = new ArrayList<>();
        try {
            InputStream is = getAssets().open(Tools.getConfigFile(this,"daima"));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String text = br.readLine();
                if (text == null){
                    break;
                }
                list.add(text.split(",")[4]);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads column 6 of every asset line.
     */
    private List<String>  getQuHao(){
        List<String> list = new ArrayList<>();
        try {
            InputStream is = getAssets().open(Tools.getConfigFile(this, "daima"));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String text = br.readLine();
                if (text == null) {
                    break;
                }
                String[] str = text.split(",");
                // lines without an area code column get an empty entry to keep indices aligned
                if (str.length < 7) {
                    list.add("");
                }else {
                    list.add(text.split(",")[6]);
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Reads column 2, with the same error handling as getDaima1.
     */
    private List<String>  getSimpleName2(){
        List<String> list = new ArrayList<>();
        try {
            InputStream is = getAssets().open(Tools.getConfigFile(this,"daima"));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String text = br.readLine();
                if (text == null){
                    break;
                }
                list.add(text.split(",")[2]);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Reads column 5, with the same error handling as getDaima1.
     */
    private List<String>  getName1(){
        List<String> list = new ArrayList<>();
        try {
            InputStream is = getAssets().open(Tools.getConfigFile(this,"daima"));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String text = br.readLine();
                if (text == null){
                    break;
                }
                list.add(text.split(",")[5]);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Reads column 3, with the same error handling as getDaima1.
     */
    private List<String>  getName2(){
        List<String> list = new ArrayList<>();
        try {
            InputStream is = getAssets().open(Tools.getConfigFile(this,"daima"));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String text = br.readLine();
                if (text == null){
                    break;
                }
                list.add(text.split(",")[3]);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
    @Override
    public void onClick(View v) {
        // Tab headers switch the visible tab.
        if (v == mLayout1) {
            changeFragment(0);
        } else if (v == mLayout2) {
            changeFragment(1);
        } else if (v == mButton1) {
            hideInputMethod(mSpinner1);
            showPopup();
        } else if (v == mButton2) {
            hideInputMethod(mSpinner1);
            showPopup();

        } else if (v == mSpinner2) {


        } else if (v == mSearch1) {
            mSpinner1.clearFocus();
            search();
            hideInputMethod(mSpinner1);

        } else if (v == mSearch2) {
            // Second tab: case-sensitive substring match on column 0, and column 1 is scanned only
            // when column 0 found nothing. Matching rows are joined with a blank line between
            // them.
            if (TextUtils.isEmpty(mSpinner2.getText()) || mSpinner2.getText().toString().length() < 2) {
                Toast.makeText(this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();
            } else {
                if (mSpinner2.getText().length() < 2) {
                    Toast.makeText(MCCActivity.this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();
                    return;
                }
                mSpinner2.clearFocus();
                String text = mSpinner2.getText().toString();
                mResult.setText("");
                boolean b = false;
                for (int i = 0; i < mDaima1.size(); i++) {
                    Log.i("","vbnm = " + mDaima1.get(i)+","+text);
                    if (mDaima1.get(i).contains(text)) {
                        b = true;
                        if (!TextUtils.isEmpty(mResult.getText())) {
                            mResult.append("\n" + "\n");
                        }
                        // Each record lists both codes, then the column 4, 5, 2 and 3 values under
                        // their labels.
                        mResult.append(getString(R.string.erweima) + "   " + mDaima1.get(i) + "\n"
                                + getString(R.string.sanweima) + "   " + mDaima2.get(i) + "\n"
                                + getString(R.string.zwjc) + "   " + mContrySimpleName1.get(i) + "\n"
                                + getString(R.string.zwqc) + "   " + mContryName1.get(i) + "\n"
                                + getString(R.string.ywjc) + "   " + mContrySimpleName2.get(i) + "\n"
                                + getString(R.string.ywqc) + "   " + mContryName2.get(i) + "\n");
                    }
                }
                if (!b) {
                    for (int i = 0; i < mDaima2.size(); i++) {
                        Log.i("","vbnm = " + mDaima1.get(i)+","+text);
                        if (mDaima2.get(i).contains(text)) {
                            if (!TextUtils.isEmpty(mResult.getText())) {
                                mResult.append("\n" + "\n");
                            }
                            mResult.append(getString(R.string.erweima) + mDaima1.get(i) + "\n"
                                    + getString(R.string.sanweima) + mDaima2.get(i) + "\n"
                                    + getString(R.string.zwjc) + mContrySimpleName1.get(i) + "\n"
                                    + getString(R.string.zwqc) + mContryName1.get(i) + "\n"
                                    + getString(R.string.ywjc) + mContrySimpleName2.get(i) + "\n"
                                    + getString(R.string.ywqc) + mContryName2.get(i) + "\n");
                        }
                    }
                }
                // When no row matched, the unknown text is shown instead of an empty result.
                if (TextUtils.isEmpty(mResult.getText().toString())) {
                    mResult.append(getString(R.string.unknown));
                }
            }
        }
    }

    /**
     * Needs at least two characters. A row matches when the text is a case-insensitive substring
     * of any of the four name columns, or equals column 0, column 1 or the area code, ignoring
     * case.
     */
    private void search() {
        if (TextUtils.isEmpty(mSpinner1.getText())){
            Toast.makeText(this,getResources().getString(R.string.input_search),Toast.LENGTH_SHORT).show();
        }else if (mSpinner1.getText().length() < 2){
            Toast.makeText(this,getResources().getString(R.string.least_2_char),Toast.LENGTH_SHORT).show();
        }else {
            String text = mSpinner1.getText().toString();
            // The old result is cleared first, so each search shows only its own matches.
            mResult.setText("");

            String temp = "";
            String quhao_text = text;
            List<Integer> resultList = new ArrayList<>();
            // area codes are stored with a leading '+'
            if (quhao_text.charAt(0) != '+'){
                quhao_text = "+" + quhao_text;
            }
            for (int i = 0; i < mContrySimpleName1.size(); i++) {
                if (mContrySimpleName1.get(i).toUpperCase().contains(text.toUpperCase())
                        || mContrySimpleName2.get(i).toUpperCase().contains(text.toUpperCase())
                    || mContryName1.get(i).toUpperCase().contains(text.toUpperCase())
                    || mContryName2.get(i).toUpperCase().contains(text.toUpperCase())
                        || mDaima1.get(i).toUpperCase().equals(text.toUpperCase())
                        || mDaima2.get(i).toUpperCase().equals(text.toUpperCase())
                        || mQuhao.get(i).toUpperCase().equals(quhao_text.toUpperCase())) {
                    // Records after the first are preceded by a blank line.
                    if (!TextUtils.isEmpty(temp)){
                        temp = temp + "\n"+"\n";
                    }
                    resultList.add(i);
                    // A full name is left out when it equals its short name, and the area-code
                    // line when the area code is empty; each record still ends with a newline.
                    temp = temp + (getString(R.string.zwjc) + "   " + mContrySimpleName1.get(i) + "\n"
                            + (mContryName1.get(i).equals(mContrySimpleName1.get(i)) ? "" : (getString(R.string.zwqc) + "   " + mContryName1.get(i) + "\n"))
                            + getString(R.string.ywjc) + "   " + mContrySimpleName2.get(i) + "\n"
                            + (mContryName2.get(i).equals(mContrySimpleName2.get(i)) ? "" : (getString(R.string.ywqc) + "   " + mContryName2.get(i) + "\n"))
                            + getString(R.string.erweima) + "   " + mDaima1.get(i) + "\n"
                            + getString(R.string.sanweima) + "   " + mDaima2.get(i) + "\n"
                            + (TextUtils.isEmpty(mQuhao.get(i)) ? "" : (getString(R.string.quhao_)+"   " + mQuhao.get(i))) + "\n"
                    );
                }
            }
            mResult.append(temp);
            if (TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }
            // The tips view is hidden once any search has run.
            mTips.setVisibility(View.GONE);
            // Posted 100 ms later rather than called directly, so the scroll runs after the new
            // text has been set on mResult.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollView.scrollTo(0,0);
                }
            },100);
        }
    }
}
