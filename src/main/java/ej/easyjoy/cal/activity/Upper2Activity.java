package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.math.BigDecimal;

/**
 * Writes an amount (up to 12 integer digits and 2 decimals) in Chinese capital numerals for
 * money, e.g. 1234.56 gives 壹仟贰佰叁拾肆元伍角陆分 and 100000001 gives 壹亿零壹元整.
 */
public class Upper2Activity extends BaseActivity implements View.OnClickListener{
    private static final String NUM = "零壹贰叁肆伍陆柒捌玖";
    /**
     * Place units inside a group of four digits, and the unit of each group from the right.
     */
    private static final String UNIT = "拾佰仟";
    private static final String GROUP = "元万亿";

    private TitleBarView mTitle;
    private CalEditText mInput;
    private TextView mResult;
    private View mCal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upper2_layout);
        mTitle = (TitleBarView) findViewById(R.id.titleBar);
        mTitle.setTitle(getResources().getString(R.string.item_dxje));
        mInput = (CalEditText) findViewById(R.id.input);
        mResult = (TextView) findViewById(R.id.result);
        mCal = findViewById(R.id.cal);
        mInput.setIntegerMaxBit(12);
        mInput.setDecimalMaxBit(2);
        mCal.setOnClickListener(this);
        setCanShowBanner(true);
        initBanner();
    }

    /**
     * Digits of the whole part are read from the left. A run of zeros becomes one 零 before the
     * next non-zero digit; a group of four zeros drops its 万 or 亿. Without jiao and fen the text
     * ends in 整.
     */
    private String toUpper(String amount){
        String[] parts = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_DOWN).toPlainString().split("\\.");
        String integer = parts[0].equals("0") ? "" : parts[0];
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for(int i=0;i<integer.length();i++){
            int place = integer.length() - 1 - i;
            int d = integer.charAt(i) - '0';
            if(d==0){
                zero = true;
            }else{
                if(zero){
                    sb.append('零');
                }
                sb.append(NUM.charAt(d));
                if(place%4>0){
                    sb.append(UNIT.charAt(place%4-1));
                }
                zero = false;
            }
            if(place%4==0 && (place==0 || Integer.parseInt(integer.substring(Math.max(0, i-3), i+1))>0)){
                sb.append(GROUP.charAt(place/4));
            }
        }
        int jiao = parts[1].charAt(0) - '0';
        int fen = parts[1].charAt(1) - '0';
        if(jiao==0 && fen==0){
            return (sb.length()==0 ? "零元" : sb.toString()) + "整";
        }
        if(jiao>0){
            sb.append(NUM.charAt(jiao)).append('角');
        }else if(sb.length()>0){
            sb.append('零');
        }
        if(fen>0){
            sb.append(NUM.charAt(fen)).append('分');
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        if(v==mCal){
            String amount = mInput.getText().toString();
            if(TextUtils.isEmpty(amount) || amount.equals(".")){
                mResult.setText(getString(R.string.tools1_input_amount));
            }else{
                mResult.setText(toUpper(amount));
            }
            hideInputMethod(mInput);
        }
    }
}
