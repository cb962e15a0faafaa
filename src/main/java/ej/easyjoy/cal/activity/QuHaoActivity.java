/*
 * Reads a comma-separated asset table into two parallel lists, with the first column in mShiqu and
 * the second in mChengshi, so the same index in both lists refers to the same row. The user
 * searches either column by substring, and each matching row is written into mResult with a label.
 * Two tabs switch between a second-column search (mSpinner1, mSearch1) and a first-column search
 * (mSpinner2, mSearch2). Each tab rebuilds mPopup as a drop-down of its column, anchored under its
 * field. Click listeners are wired in a posted runnable after layout, because popup widths come
 * from the measured field width.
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

public class QuHaoActivity extends BaseActivity implements View.OnClickListener{
    private EditText mSpinner1, mSpinner2;
    private View mSearch1, mSearch2;
    ArrayAdapter<String> adapter1, adapter2;
    private TextView mLayout1, mLayout2;
    private ImageView mLayout1Line, mLayout2Line;
    private View mButton1, mButton2;
    private CalEditText mInput;
    private TextView mResult, mResult2;
    private List<String> mUnitList = new ArrayList<>();
    /**
     * Selection indexes from the drop-downs point into mChengshi (mSelected1) or mShiqu
     * (mSelected2).
     */
    private List<CalAdapter.Data> mData = new ArrayList<>();
    /**
     * mUnSelData backs mPopup and is replaced on each initMenuPopup call; mUnSelData2 backs
     * mTipsPopup and is created with it and cleared on each refill.
     */
    private List<PopupViewAdapter.Data> mUnSelData, mUnSelData2;

    private List<String> mChengshi;

    private int mSelected1, mSelected2;
    private PopupView mPopup;
    private PopupView2 mTipsPopup;
    private List<String> mShiqu;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quhao_layout);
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
        mInput = (CalEditText) findViewById(R.id.input);
        mResult = (TextView) findViewById(R.id.result);
        mResult2 = (TextView) findViewById(R.id.result2);
        // Both loaders read the same asset in the same order, so the i-th entries of mShiqu and
        // mChengshi come from the same line.
        mShiqu = getQuHao();
        List<String> destShiQu = new ArrayList<>();
        for(int i = 0; i < mShiqu.size(); i++) {
            if(destShiQu.contains(mShiqu.get(i))) {
                continue;
            }else {
                destShiQu.add(mShiqu.get(i));
            }
        }

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle(getResources().getString(R.string.item_qhybcx));

        mChengshi = getDiMing();


        adapter2 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_left, mChengshi);
        adapter2.setDropDownViewResource(R.layout.shiqu_spinner_item_layout);
        // This no-op listener stays in place until the posted runnable below sets the activity as
        // the click listener, so a tap before layout does nothing.
        mSearch1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Needs at least one row in the table; an empty list, such as when the asset fails to
        // open, makes get(0) throw.
        mSpinner2.setText(mShiqu.get(0));
        changeFragment(0);
        // Runs after the first layout pass, so mSpinner1.getWidth() is the measured width that
        // initMenuPopup uses for the popup.
        mSpinner1.post(new Runnable() {
            @Override
            public void run() {
                initMenuPopup(mSpinner1, mChengshi);
                mButton1.setOnClickListener(QuHaoActivity.this);
                mButton2.setOnClickListener(QuHaoActivity.this);
                mLayout1.setOnClickListener(QuHaoActivity.this);
                mLayout2.setOnClickListener(QuHaoActivity.this);
                mSearch2.setOnClickListener(QuHaoActivity.this);
                mSpinner2.setOnClickListener(QuHaoActivity.this);
                mSearch1.setOnClickListener(QuHaoActivity.this);
            }
        });
        mSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pressing Enter puts a newline into the field. The watcher strips every newline,
                // moves the cursor to the end and clicks the search view. The setText call fires
                // the watcher again, but the text no longer has a newline, so it does not loop.
                if(s.toString().contains("\n")) {
                    mSpinner1.setText(mSpinner1.getText().toString().replaceAll("\n", ""));
                    mSpinner1.setSelection(mSpinner1.getText().toString().length());
                    mSearch1.performClick();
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
                if(s.toString().contains("\n")) {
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
     * On the first call it creates mTipsPopup together with mUnSelData2. It then fills the list
     * with each second-column row whose text contains the field text, keeping the row index as the
     * number. An empty field matches every row, because contains("") is true. The popup is
     * refreshed, but it is shown only when something matched.
     */
    private void doShowTips() {
        String text = mSpinner1.getText().toString();
        if(mTipsPopup == null) {
            initTipsPopup();
        }
        mUnSelData2.clear();
        for (int i = 0; i < mChengshi.size(); i++) {
            if (mChengshi.get(i).contains(text)) {
                mUnSelData2.add(new PopupViewAdapter.Data(i, mChengshi.get(i)));
            }
        }
        mTipsPopup.refresh();
        if(mUnSelData2 != null && mUnSelData2.size() != 0) {
            showTipsPopup();
        }
        mSpinner1.requestFocus();
    }

    private void showPopup() {
        View v;
        // The tab is judged by which underline is visible, and changeFragment keeps that in step
        // with the visible content.
        if(mLayout1Line.getVisibility() == View.VISIBLE) {
            v = mSpinner1;
        }else {
            v = mSpinner2;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        // Places the popup's top-left corner at the field's bottom-left corner in screen
        // coordinates.
        int y = location[1] + v.getHeight();
        int width = mPopup.getWidth();
        mPopup.showAtLocation(v, x, y);
    }

    private void chageData(List<String> data) {}

    /**
     * Wraps each string with its list index and builds mPopup at the anchor's width and 60% of
     * screen height; a 2000 px screen gives a 1200 px height. The click handler captures the
     * anchor, so a pick writes the index into mSelected1 or mSelected2 according to which field
     * the popup was built for, and writes the text into that field.
     */
    private void initMenuPopup(final TextView v, List<String> data) {
        final int height = (int) (Tools.getScreenHeight(this) * 0.6f);
        int width = (int) (Tools.getScreenWidth(this) * 0.2f);
        mUnSelData = new ArrayList<PopupViewAdapter.Data>();
        for (int i = 0; i < data.size(); i++) {
            mUnSelData.add(new PopupViewAdapter.Data(i, data.get(i)));
        }
        mPopup = new PopupView(this, v.getWidth(), height, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {

            @Override
            public void onClick(PopupViewAdapter.Data data) {
                if(v == mSpinner1) {
                    mSelected1 = data.number;
                }else {
                    mSelected2 = data.number;
                }
                v.setText(data.text);
                mPopup.dismiss();
            }
        });
    }

    private void initTipsPopup() {
        final int height = (int) (Tools.getScreenHeight(this) * 0.6f);
        int width = (int) (Tools.getScreenWidth(this) * 0.2f);
        mUnSelData2 = new ArrayList<PopupViewAdapter.Data>();
        // Sized from mSpinner1's current width, so it must be first created after layout; a field
        // that is not yet measured has width 0.
        mTipsPopup = new PopupView2(this, mSpinner1.getWidth(), height, mUnSelData2);
        mTipsPopup.setGravity(Gravity.LEFT);
        mTipsPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {

            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected1 = data.number;
                // data.number is a row index into mChengshi, because doShowTips stored the loop
                // index i.
                mSpinner1.setText(mChengshi.get(mSelected1));
                mSpinner1.setSelection(mChengshi.get(mSelected1).length());
                mTipsPopup.dismiss();
            }
        });
    }

    private void showTipsPopup() {
        mTipsPopup.showAsDropDown(mSpinner1);
    }

    /**
     * Index 0 shows the second-column search and any other value shows the first-column search.
     * The other underline is set INVISIBLE rather than GONE, so the tab row keeps its layout. The
     * popup is rebuilt in a posted runnable because the field has just become visible, and its
     * width is only measured after the next layout.
     */
    private void changeFragment(int index) {
        if(index == 0) {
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
        }else {
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            findViewById(R.id.layout_1_content).setVisibility(View.GONE);
            findViewById(R.id.layout_2_content).setVisibility(View.VISIBLE);
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
            mSpinner2.post(new Runnable() {
                @Override
                public void run() {
                    initMenuPopup(mSpinner2, mShiqu);
                }
            });
        }
    }

    /**
     * Collects the first comma-separated field of each line. On IOException it returns the lines
     * read so far, possibly none.
     */
    private List<String> getQuHao() {
        List<String> list = new ArrayList<String>();
        try {
            InputStream is = getAssets().open(Tools.getConfigFile(this, "quhao"));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String text;
            while((text = br.readLine()) != null) {
                list.add(text.split(",")[0]);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    private List<String> getDiMing() {
        List<String> list = new ArrayList<String>();
        try {
            InputStream is = getAssets().open(Tools.getConfigFile(this, "quhao"));
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String text;
            while((text = br.readLine()) != null) {
                // A line with no comma has no index 1 and throws ArrayIndexOutOfBoundsException,
                // which the IOException catch does not handle.
                list.add(text.split(",")[1]);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if(v == mLayout1) {
            changeFragment(0);
        }else if(v == mLayout2) {
            changeFragment(1);
        }else if(v == mButton1) {
            hideInputMethod(mSpinner1);
            showPopup();
        }else if(v == mButton2) {
            hideInputMethod(mSpinner1);
            showPopup();
        }else if(v == mSpinner2) {

        }else if(v == mSearch1) {
            // An empty query shows a toast and leaves the previous results unchanged.
            if(TextUtils.isEmpty(mSpinner1.getText())) {
                Toast.makeText(this, getResources().getString(R.string.input_search), Toast.LENGTH_SHORT).show();;
                return;
            }
            mSpinner1.clearFocus();
            String text = mSpinner1.getText().toString();
            mResult.setText("");
            // Matches rows by substring of the second column, so every row containing the text is
            // listed. Two hits at rows 3 and 7 produce "label   code3\nname3\n\nlabel
            // code7\nname7", with the blank line added only before the second and later entries.
            for (int i = 0; i < mChengshi.size(); i++) {
                if (mChengshi.get(i).contains(text)) {
                    if(!TextUtils.isEmpty(mResult.getText())) {
                        mResult.append("\n\n");
                    }
                    mResult.append(getString(R.string.quhao) + "   " + mShiqu.get(i) + "\n" + mChengshi.get(i));
                }
            }
            // If no row matched, mResult is still empty, and the unknown string is shown instead.
            if(TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }
            hideInputMethod(mSpinner1);
        }else if(v == mSearch2) {
            // Needs at least 2 characters; the length check on its own would also reject an empty
            // field.
            if(TextUtils.isEmpty(mSpinner2.getText()) || mSpinner2.getText().toString().length() < 2) {
                Toast.makeText(this, getResources().getString(R.string.least_2_char), Toast.LENGTH_SHORT).show();;
                return;
            }
            mSpinner2.clearFocus();
            String text = mSpinner2.getText().toString();
            mResult.setText("");
            // Same output as the second-column search, but it matches on the first column and
            // writes into the same mResult view.
            for (int i = 0; i < mShiqu.size(); i++) {
                Log.i("", "vbnm = " + mShiqu.get(i) + "," + text);
                if (mShiqu.get(i).contains(text)) {
                    if(!TextUtils.isEmpty(mResult.getText())) {
                        mResult.append("\n\n");
                    }
                    mResult.append(getString(R.string.quhao) + "   " + mShiqu.get(i) + "\n" + mChengshi.get(i));
                }
            }
            if(TextUtils.isEmpty(mResult.getText().toString())) {
                mResult.append(getString(R.string.unknown));
            }
            hideInputMethod(mSpinner2);
        }
    }
}
