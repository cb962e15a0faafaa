/*
 * Converts a number typed in one of five bases, 2, 8, 10, 16 or 32, into the other four. A popup
 * sets mSelected, which indexes numStr_Allow, the unit labels and the base switch in process, and
 * which also resets the input with its length and keyboard limits. A text watcher strips
 * characters that are not digits of the selected base and upper-cases hex letters. When the
 * convert button is tapped, process rebuilds one adapter row per other base and fills each by
 * parsing the input to a long with N_to_10 and formatting it with _10_to_N.
 */
package ej.easyjoy.cal.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ej.easyjoy.cal.adapter.PopupViewAdapter;
import ej.easyjoy.cal.adapter.SystemAdapter;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.PopupView;
import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SystemActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Digit characters by value: index d holds the digit for d, so _10_to_N turns a remainder
     * straight into a character.
     */
    private static char[] array = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /**
     * Same digits as a string, so N_to_10 can map a character back to its value with indexOf.
     */
    private static String numStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Allowed input characters per mSelected, in the order binary, octal, decimal, hex and base
     * 32; the letter entries accept both cases.
     */
    private static String[] numStr_Allow = new String[] {
            "01",
            "01234567",
            "0123456789",
            "0123456789abcdefABCDEF",
            "0123456789abcdefghijklmnopqrstuvABCDEFGHIJKLMNOPQRSTUV",
    };

    private TextView mTextView;

    private TextView mCal;

    private View button, mBack, mShowLayout;

    private CalEditText mInput;

    private RecyclerView mListView;

    private boolean bInit = false;

    private SystemAdapter mResultAdapter;

    /**
     * Unit labels from the resource array; position i must be the base that mSelected i stands
     * for.
     */
    private List<String> mUnitList = new ArrayList<>();

    /**
     * One row per target base, rebuilt by resetAdapter before each conversion.
     */
    private List<SystemAdapter.Data> mData = new ArrayList<>();

    private PopupView mPopup;
    private int mSelected;

    private List<PopupViewAdapter.Data> mUnSelData;

    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_layout);

        mShowLayout = findViewById(R.id.show_layout);
        mCal = findViewById(R.id.convert);
        mTextView = findViewById(R.id.item);
        mBack = findViewById(R.id.backbtn);
        mInput = findViewById(R.id.input);
        button = findViewById(com.google.android.gms.R.id.button);
        mListView = findViewById(R.id.content_layout);

        String[] strArr = getResources().getStringArray(R.array.unit);
        for (String unit : strArr) {
            mUnitList.add(unit);
        }

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutmanager);
        mResultAdapter = new SystemAdapter(this, mData);

        TitleBarView titleBar;
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle(getResources().getString(R.string.item_jzzh));

        // Starts with rows for every base but binary, matching mSelected's initial 0.
        resetAdapter(0);

        // Needs mUnitList filled above; it also labels mTextView with the entry for mSelected.
        initMenuPopup();

        mCal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.setVisibility(View.VISIBLE);
                process(mSelected);
                hideInputMethod(mInput);
                mInput.clearFocus();
            }
        });

        mAdapter = new ArrayAdapter<>(SystemActivity.this, R.layout.spinner_text, strArr);
        mAdapter.setDropDownViewResource(R.layout.system_spinner_item_layout);

        // Limits for the initial binary choice, the same ones the popup sets when binary is
        // picked.
        mInput.setDecimalMaxBit(4);
        mInput.setIntegerMaxBit(30);

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drop every character that is not a digit of the selected base
                String str = s.toString();
                String allow = numStr_Allow[mSelected];
                boolean bChanged = false;
                int i = 0;
                // replace removes every copy of the bad character at once, and i is not advanced
                // because the next character has moved into position i. For example, in base 8
                // "19a9" loses both 9s, then the a, leaving "1".
                while (i < str.length()) {
                    if (allow.indexOf(str.charAt(i)) < 0) {
                        str = str.replace(String.valueOf(str.charAt(i)), "");
                        bChanged = true;
                        continue;
                    }
                    i++;
                }
                if (bChanged) {
                    // setText runs this watcher again on the filtered text, which then passes the
                    // filter unchanged.
                    mInput.setText(str);
                    mInput.setSelection(str.length());
                }

                if (s == null) {
                    return;
                }

                str = s.toString();

                // As soon as one lower-case a–f is found, the whole text is upper-cased, including
                // any other lower-case letters; setText fires the watcher again, and that pass
                // finds no a–f and stops.
                for (i = 0; i < str.length(); i++) {
                    String temp = "abcdef";
                    if (temp.indexOf(str.charAt(i)) >= 0) {
                        str = str.toUpperCase();
                        mInput.setText(str);
                        mInput.setSelection(str.length());
                        return;
                    }
                }
            }
        });

        mShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod(mInput);
                showPopup();
            }
        });

        mListView.setAdapter(mResultAdapter);
        mListView.setVisibility(View.GONE);
    }

    /**
     * Centres the popup horizontally on the screen and puts its top at the bottom edge of
     * mShowLayout.
     */
    private void showPopup(){
        hideInputMethod(mInput);
        int[] location = new int[2];
        mShowLayout.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] + mShowLayout.getHeight();
        int w = mPopup.getWidth();
        mPopup.showAtLocation(mShowLayout, (Tools.getScreenWidth(this)-mPopup.getWidth())/2, y);
    }

    /**
     * Each label loses the text from its first ':' up to, not including, the next ')'; for a label
     * "A(b:c)" the popup shows "A(b)". Items are numbered by position, so a pick's number becomes
     * mSelected directly.
     */
    private void initMenuPopup(){
        mUnSelData = new ArrayList<>();
        for(int i=0;i<mUnitList.size();i++){
            StringBuilder sb = new StringBuilder(mUnitList.get(i));
            if(sb.indexOf(":") >= 0)
                sb = sb.replace(sb.indexOf(":"), sb.indexOf(")"), "");
            if(i==mSelected) {
                mTextView.setText(sb.toString());
            }
            mUnSelData.add(new PopupViewAdapter.Data(i, sb.toString()));
        }
        mPopup = new PopupView(this, (int)(Tools.getScreenWidth(this) * 0.6F), ViewGroup.LayoutParams.WRAP_CONTENT, mUnSelData);
        mPopup.setGravity(Gravity.LEFT);
        mPopup.setOnClickListener(new PopupViewAdapter.OnclickListener() {
            @Override
            public void onClick(PopupViewAdapter.Data data) {
                mSelected = data.number;
                // The title shows the full label from mUnitList here, not the shortened one used
                // for the popup items.
                mTextView.setText(mUnitList.get(mSelected));
                mPopup.dismiss();
                // The input is cleared on every pick, even of the same base, before the new limits
                // and keyboard apply.
                mInput.setText("");
                if(mSelected == 0) {
                    mInput.setDecimalMaxBit(4);
                    mInput.setIntegerMaxBit(30);
                }else{
                    mInput.setDecimalMaxBit(4);
                    // 15 hex or 12 base-32 digits stay below 2^60, within the long of N_to_10.
                    mInput.setIntegerMaxBit(mSelected == 4 ? 12 : 15);
                }
                // Hex and base 32 need letter keys. The other bases get the numeric keyboard.
                if(mSelected >= 3){
                    mInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    mInput.setAllowChar(numStr_Allow[mSelected]);
                }else{
                    mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mInput.setAllowChar(null);
                }
            }
        });
    }

    /**
     * Adds one row for every index except selected, each showing "0" until process fills it; each
     * row keeps its base index so process can choose its target base.
     */
    private void resetAdapter(int selected){
        mData.clear();
        for(int i = 0; i < mUnitList.size(); i++){
            if(i != selected) {
                mData.add(new SystemAdapter.Data(i, mUnitList.get(i), "0"));
            }
        }
    }

    /**
     * Empty input shows the no-input view and hides the list. Otherwise each row gets the input
     * parsed in fromBase and rewritten in its own base, upper-cased. For example, "1010" in binary
     * gives 12, 10, A and A for bases 8, 10, 16 and 32.
     */
    private void process(int selected){
        String number = mInput.getText().toString();
        if(TextUtils.isEmpty(number)){
            findViewById(R.id.no_input).setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else {
            findViewById(R.id.no_input).setVisibility(View.GONE);
            long temp;
            String result = "";

            resetAdapter(selected);
            // An index outside 0–4 keeps base 10.
            int fromBase = 10;
            switch (selected) {
                case 0:
                    fromBase = 2;
                    break;
                case 1:
                    fromBase = 8;
                    break;
                case 2:
                    fromBase = 10;
                    break;
                case 3:
                    fromBase = 16;
                    break;
                case 4:
                    fromBase = 32;
                    break;
            }

            for (int i = 0; i < mData.size(); i++) {
                // Row index maps to target base 2, 8, 10, 16 or 32 in the same order as the source
                // switch above.
                switch (mData.get(i).index) {
                    case 0:
                        temp = N_to_10(number, fromBase);
                        result = _10_to_N(temp, 2);
                        break;

                    case 1:
                        temp = N_to_10(number, fromBase);
                        result = _10_to_N(temp, 8);
                        break;

                    case 2:
                        temp = N_to_10(number, fromBase);
                        result = _10_to_N(temp, 10);
                        break;

                    case 3:
                        temp = N_to_10(number, fromBase);
                        result = _10_to_N(temp, 16);
                        break;

                    case 4:
                        temp = N_to_10(number, fromBase);
                        result = _10_to_N(temp, 32);
                        break;
                }
                result = result.toUpperCase();
                mData.get(i).setNumber(result);
            }

            mResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 10进制数转换成N进制数
     * @param que
     *            10进制数字
     * @param jinzhi
     *            N进制的N值
     */
    public static String _10_to_N(long que, int jinzhi) {
        // Repeated division yields digits least significant first, so a stack reverses them. For
        // example, 26 in base 16 pushes 'a' then '1' and returns "1a", which process upper-cases;
        // zero skips the loop and returns "0".
        long queLong = que;
        Stack<Character> stack = new Stack<Character>();
        StringBuilder sb = new StringBuilder(0);
        while (queLong != 0) {
            stack.add(array[(int) (queLong % jinzhi)]);

            queLong = queLong / jinzhi;
        }
        while (!stack.isEmpty()) {
            sb.append(stack.pop());
        }
        return sb.length()==0?"0":sb.toString();
    }

    /**
     * N进制数转换为10进制数
     * @param number
     *            N进制数字
     * @param jinzhi
     *            N进制的N值
     */
    public static long N_to_10(String number, int jinzhi) {
        char[] ch = number.toCharArray();
        int len = ch.length;
        char tempC;
        long result = 0;
        int tempI;
        // Base 10 goes through Long.parseLong, which throws NumberFormatException on text it
        // cannot parse, such as a value above Long.MAX_VALUE.
        if (jinzhi == 10) {
            result = Long.parseLong(number);
        } else {
            long base = 1;
            // Sums digit × base^position from the right, reading an upper-case letter as its
            // lower-case digit. For example, "1A" in base 16 is 10×1 + 1×16 = 26. Other bases wrap
            // silently on overflow instead of throwing.
            for (int i = len - 1; i >= 0; i--, base *= jinzhi) {
                tempC = ch[i];
                tempI = numStr.indexOf(Character.toLowerCase(tempC));
                result += tempI * base;
            }
        }
        return result;

    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled here, and it closes the activity.
        if(v == mBack){
            this.finish();
        }
    }
}
