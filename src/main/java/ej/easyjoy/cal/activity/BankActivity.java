/*
 * Bank interest calculator screen: the user enters a principal, a number of years and an annual
 * percentage rate, picks simple or compound interest with two tabs, and presses calculate to see
 * the interest and the principal plus interest. changeFragment only restyles the tabs and sets
 * mSelected. onClick reads mSelected to pick calLayout1Result or calLayout2Result, then hides the
 * keyboard for all three fields. Both result methods treat an empty field as zero and truncate to
 * two decimals. Nothing is recalculated on a tab switch, so figures from the other tab stay on
 * screen until calculate is pressed again.
 */
package ej.easyjoy.cal.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import ej.easyjoy.cal.adapter.CalAdapter;
import ej.easyjoy.cal.view.CalEditText;
import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

public class BankActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarView mTitle;
    private TextView mLayout1;
    private TextView mLayout2;
    private ImageView mLayout1Line;
    private ImageView mLayout2Line;
    private CalEditText mBenjin;
    private CalEditText mNianxian;
    private CalEditText mLilv;
    private TextView mResult1;
    private TextView mResult2;
    private View  mButton1,mButton2,mCal;

    private View mBjlxText;
    private View mLxText;

    private boolean bInit=false;
    private List<CalAdapter.Data> mData=new ArrayList<CalAdapter.Data>();
    /**
     * 0 selects simple interest and 1 compound. It is set by changeFragment and read by onClick
     * and both result methods.
     */
    private int mSelected;

    /**
     * Percent sign beside the rate field, visible only while that field has text.
     */
    private TextView mBai;

    private static char[] array = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private static String numStr = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static String[] numStr_Allow=new String[]{"01","012345678","0123456789","0123456789abcdef","0123456789abcdefghijklmnopqrstuv"};


    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_layout);
        mTitle = (TitleBarView) findViewById(R.id.titleBar);
        mTitle.setTitle(getResources().getString(R.string.item_yhlxjs));
        mLayout1=(TextView)findViewById(R.id.layout_1);
        mLayout2=(TextView) findViewById(R.id.layout_2);
        mLayout1Line=(ImageView)findViewById(R.id.layout_1_line);
        mLayout2Line=(ImageView) findViewById(R.id.layout_2_line);
        mBai=(TextView)findViewById(R.id.baifenhao);
        mResult1=(TextView) findViewById(R.id.lixi_result) ;
        mResult2=(TextView) findViewById(R.id.benjinlixi_result) ;
        mCal=findViewById(R.id.cal);
        mBjlxText=findViewById(R.id.bejinlixi_text);
        mLxText=findViewById(R.id.lixi_text);
        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mCal.setOnClickListener(this);
        mBenjin=(CalEditText) findViewById(R.id.layout_1_edit1);
        mNianxian=(CalEditText) findViewById(R.id.layout_1_edit2);
        mLilv=(CalEditText) findViewById(R.id.layout_1_edit3);
        mBenjin.setIntegerMaxBit(10);
        mBenjin.setDecimalMaxBit(4);
        mNianxian.setIntegerMaxBit(6);
        mNianxian.setDecimalMaxBit(4);
        mLilv.setIntegerMaxBit(2);
        mLilv.setDecimalMaxBit(4);
        mLilv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field itself rather than charSequence; both hold the same text during
                // this callback.
                if(TextUtils.isEmpty(mLilv.getText().toString())){
                    mBai.setVisibility(View.GONE);
                }else{
                    mBai.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // A tap anywhere on the row around the rate field focuses the field and forces the soft
        // keyboard up, which widens the touch area beyond the field.
        findViewById(R.id.layout_1_edit3_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLilv.setFocusable(true);
                mLilv.setFocusableInTouchMode(true);
                mLilv.requestFocus();
                InputMethodManager imm = (InputMethodManager) mLilv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mLilv,InputMethodManager.SHOW_FORCED);
            }
        });
        // Opens on the simple interest tab with all result views hidden until the first
        // calculation.
        changeFragment(0);
        mResult1.setVisibility(View.GONE);
        mResult2.setVisibility(View.GONE);
        mLxText.setVisibility(View.GONE);
        mBjlxText.setVisibility(View.GONE);
        // Sets BaseActivity's banner flag before initBanner, which subclasses can override.
        setCanShowBanner(true);
        initBanner();
    }

    /**
     * Simple interest is principal * years * rate / 100, and an empty field counts as 0. Example:
     * 10000 at 3.5 for 2 years gives 10000*2*0.035 = 700 interest and 10700 in total. Each input
     * is parsed as a double.
     */
    private void calLayout1Result(){
        double benjin;
        if(TextUtils.isEmpty(mBenjin.getText().toString())){
            benjin=0;
        }else {
            benjin=Double.valueOf(mBenjin.getText().toString());
        }
        double nianxian;
        if(TextUtils.isEmpty(mNianxian.getText().toString())){
            nianxian=0;
        }else {
            nianxian=Double.valueOf(mNianxian.getText().toString());
        }
        double lilvPercent;
        if(TextUtils.isEmpty(mLilv.getText().toString())){
            lilvPercent=0;
        }else {
            lilvPercent=Double.valueOf(mLilv.getText().toString());
        }
        double lilv=lilvPercent/100;

        double lixi=benjin*nianxian*lilv;
        // Recomputes the interest expression and adds the principal, so benxi always equals lixi
        // plus benjin.
        double benxi=benjin*nianxian*lilv+benjin;
        mResult1.setVisibility(View.VISIBLE);
        mResult2.setVisibility(View.VISIBLE);
        mLxText.setVisibility(View.VISIBLE);
        mBjlxText.setVisibility(View.VISIBLE);
        if(mSelected==0){
            // Rounding to the 15 significant digits a double holds first makes 0.28999999999999998
            // 0.29. ROUND_DOWN then truncates to two decimals, so 700.999 shows as 700.99. Results
            // are written only while tab 0 is selected, although they are made visible either way.
            mResult1.setText(new BigDecimal(lixi,new MathContext(15)).setScale(2,BigDecimal.ROUND_DOWN).toString());
            mResult2.setText(new BigDecimal(benxi,new MathContext(15)).setScale(2,BigDecimal.ROUND_DOWN).toString());
        }
    }

    /**
     * Compound interest adds each period's interest to the principal. Example: 10000 at 10% for 2
     * years gives 1000 and then 1100, so interest is 2100 and the final principal is 12100. A part
     * year earns that part of a year's interest: 2.5 years at 10% gives 1000, 1100 and then 605.
     */
    private void calLayout2Result(){
        double benjin;
        if(TextUtils.isEmpty(mBenjin.getText().toString())){
            benjin=0;
        }else {
            benjin=Double.valueOf(mBenjin.getText().toString());
        }
        double nianxian;
        if(TextUtils.isEmpty(mNianxian.getText().toString())){
            nianxian=0;
        }else {
            nianxian=Double.valueOf(mNianxian.getText().toString());
        }
        String lilv_str;
        if(TextUtils.isEmpty(mLilv.getText().toString())){
            lilv_str="0";
        }else {
            lilv_str=mLilv.getText().toString();
        }
        // A typed percent sign is stripped before parsing, and the value is divided by 100, so 5
        // becomes 0.05.
        double lilv=Double.valueOf(lilv_str.replace("%",""))/100;

        double lixi_total=0;

        // compound interest: each year's interest is added to the principal
        for(int i=0;i<nianxian;i++){
            // The loop runs once per started year, that is ceil(nianxian) times. Every pass uses a
            // full year except a trailing fraction. With 0 years the loop is skipped, giving 0
            // interest and an unchanged principal.
            double cur_lixi=benjin*lilv*Math.min(1,nianxian-i);
            lixi_total+=cur_lixi;
            // benjin grows in place, so after the loop it holds the final principal shown in
            // mResult2.
            benjin+=cur_lixi;
        }

        mResult1.setVisibility(View.VISIBLE);
        mResult2.setVisibility(View.VISIBLE);
        mLxText.setVisibility(View.VISIBLE);
        mBjlxText.setVisibility(View.VISIBLE);
        // Text is written only while tab 1 is selected, though the views are made visible either
        // way.
        if(mSelected==1){
            mResult1.setText(new BigDecimal(lixi_total,new MathContext(15)).setScale(2,BigDecimal.ROUND_DOWN).toString());
            mResult2.setText(new BigDecimal(benjin,new MathContext(15)).setScale(2,BigDecimal.ROUND_DOWN).toString());
        }
    }

    /**
     * Any index other than 0 selects the compound tab. INVISIBLE, unlike GONE, keeps the hidden
     * underline's space, so the tabs do not shift.
     */
    private void changeFragment(int index){
        if(index==0){
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mLayout1Line.setVisibility(View.VISIBLE);
            mLayout2Line.setVisibility(View.INVISIBLE);
            mSelected=0;

        }else{
            mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
            mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
            mSelected=1;
            mLayout1Line.setVisibility(View.INVISIBLE);
            mLayout2Line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the asset shiqu.txt line by line and collects the text before the first comma of each
     * line. On an IOException it returns the lines read so far.
     */
    private List<String> getShiQu(){
        List<String> list=new ArrayList<String>();
        BufferedReader br;
        try {
            InputStream is=getAssets().open("shiqu.txt");
            br=new BufferedReader(new InputStreamReader(is));
            String text;
            while(true){
                text=br.readLine();
                if(text==null){
                    break;
                }
                String[] ss=text.split(",");
                list.add(ss[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same read as getShiQu but takes the second comma-separated field, so every line must contain
     * a comma.
     */
    private List<String> getChengshi(){
        List<String> list=new ArrayList<String>();
        BufferedReader br;
        try {
            InputStream is=getAssets().open("shiqu.txt");
            br=new BufferedReader(new InputStreamReader(is));
            String text;
            while(true){
                text=br.readLine();
                if(text==null){
                    break;
                }
                String[] ss=text.split(",");
                list.add(ss[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if(v==mLayout1){
            changeFragment(0);
        }else if(v==mLayout2){
            changeFragment(1);
        }else if(v==mCal){
            // The calculate button runs only the formula of the selected tab.
            if(mSelected==0)
                calLayout1Result();
            else
                calLayout2Result();
            // Hides the keyboard through each field's window token after calculating.
            hideInputMethod(mLilv);
            hideInputMethod(mNianxian);
            hideInputMethod(mBenjin);
        }
    }
}
