/*
 * Builds the relationship calculator screen: it inflates the keypad layout, hands every key to one
 * ButtonListener and loads the relation table from the data.txt asset into dataHashtable. The text
 * areas, key views, current result now and the table are static, so ButtonListener and the static
 * enableButton and disableButton reach them without a reference to this view. Each new instance
 * replaces those views and resets now to "我".
 */
package com.zenravik.rel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ej.easyjoy.cal.view.CalKxButton;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class RelativeCalculater extends LinearLayout {
    /**
     * Maps a relation name to the text read from between braces on its data line;
     * ButtonListener.getNext and getFanNext parse it. It is static, so every instance adds to the
     * same table.
     */
    static Hashtable<String, String> dataHashtable = new Hashtable<>();
    private static CalKxButton mu;
    private static CalKxButton fu;
    private static CalKxButton back;
    private static CalKxButton clear;
    private static CalKxButton xiong;
    private static CalKxButton di;
    private static CalKxButton zhangfu;
    private static CalKxButton jie;
    private static CalKxButton mei;
    private static CalKxButton qi;
    private static CalKxButton hucha;
    private static CalKxButton er;
    private static CalKxButton nv;
    /**
     * Current result, either one name or several joined by "/"; ButtonListener reads and replaces
     * it on every step.
     */
    static String now = "我";
    static boolean isOlder = true;
    private static CalKxButton equal;
    static int mode;
    static TextView inpuTextArea;
    static TextView resultTextArea;
    StringSubClass ss = new StringSubClass();
    private Context mContext;

    public RelativeCalculater(Context context) {
        super(context);
        this.mContext = context;
        // Created before the views are found; it reads them only when a click arrives, and by then
        // the static fields below are set.
        ButtonListener btnListener = new ButtonListener(mContext);
        LayoutInflater.from(context).inflate(R.layout.guanxi_cal, this);
        inpuTextArea = findViewById(R.id.input);
        resultTextArea = findViewById(R.id.result);
        fu = findViewById(R.id.fu);
        mu = findViewById(R.id.mu);
        back = findViewById(R.id.back);
        clear = findViewById(R.id.clear);
        xiong = findViewById(R.id.xiong);
        di = findViewById(R.id.di);
        zhangfu = findViewById(R.id.zhangfu);
        jie = findViewById(R.id.jie);
        mei = findViewById(R.id.mei);
        qi = findViewById(R.id.qi);
        hucha = findViewById(R.id.hucha);
        er = findViewById(R.id.er);
        nv = findViewById(R.id.nv);
        equal = findViewById(R.id.equal);
        

        mu.setOnClickListener(btnListener);
        fu.setOnClickListener(btnListener);
        back.setOnClickListener(btnListener);
        clear.setOnClickListener(btnListener);
        xiong.setOnClickListener(btnListener);
        di.setOnClickListener(btnListener);
        zhangfu.setOnClickListener(btnListener);
        jie.setOnClickListener(btnListener);
        mei.setOnClickListener(btnListener);
        qi.setOnClickListener(btnListener);
        hucha.setOnClickListener(btnListener);
        er.setOnClickListener(btnListener);
        nv.setOnClickListener(btnListener);
        equal.setOnClickListener(btnListener);

        // A long press on the input area copies the chain and the result, one per line, to the
        // clipboard; returning true consumes the event.
        findViewById(R.id.input_layout).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager myClipboard;
                ClipData myClip;
                myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                String text = inpuTextArea.getText().toString() + "\n" + resultTextArea.getText().toString();
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(mContext, mContext.getString(R.string.al_copy), Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // now is static: a new screen starts again from "我", as its display does.
        now = "我";
        inpuTextArea.setText("我");
        resultTextArea.setVisibility(GONE);

        initData();
    }

    /**
     * 禁止按钮
     */

    public static void disableButton() {
        // Blocks the ten relation keys, 互查 and =; back and clear are not touched, so they keep
        // working.
        fu.setState(false);
        mu.setState(false);
        zhangfu.setState(false);
        qi.setState(false);
        xiong.setState(false);
        di.setState(false);
        jie.setState(false);
        mei.setState(false);
        er.setState(false);
        nv.setState(false);
        hucha.setState(false);
        equal.setState(false);
    }

    /**
     * 激活按钮
     */
    public static void enableButton() {
        // Re-enables the same twelve keys that disableButton blocks.
        fu.setState(true);
        mu.setState(true);
        zhangfu.setState(true);
        qi.setState(true);
        xiong.setState(true);
        di.setState(true);
        jie.setState(true);
        mei.setState(true);
        er.setState(true);
        nv.setState(true);
        hucha.setState(true);
        equal.setState(true);
    }

    private void initData() {
        // Each data line gives a key between "[" and "]" and a value between "{" and "}". Reading
        // stops at the first line of three characters or fewer, or at end of file, where readLine
        // returns null and the length call throws into the catch that prints the count loaded.
        String tempString;
        BufferedReader bfReader = null;
        AssetManager am = mContext.getAssets();
        try {
            bfReader = new BufferedReader(new InputStreamReader(am.open("data.txt")));
        } catch (Exception e) {
        }
        try {
            tempString = bfReader.readLine();
            while (tempString.length() > 3) {
                System.out.println(tempString.length());
                dataHashtable.put(ss.subStringOne(tempString, "[", "]"), ss.subStringOne(tempString, "{", "}"));
                tempString = bfReader.readLine();
            }
        } catch (Exception e) {
            System.out.println("数据载入完成->共加载数据" + dataHashtable.size() + "条");
            System.out.println("亲戚计算器 ver1.0  BY:Jordan");
            System.out.println("exception = " + e.getCause() + "  " + e.getMessage());
        }
        // If the asset failed to open, bfReader is still null here; that call throws and is
        // caught, as readLine's was, leaving the table as it was.
        try {
            bfReader.close();
        } catch (Exception e) {
        }
    }

}
// 变量说明：ss: 字符串切割类，collections data:  关系库   inpuTextArea: 运算表达式显示   resultTextArea:程序运行结果显示  mode:模式 0--正常计算  1--互查   now:当前计算的关系
