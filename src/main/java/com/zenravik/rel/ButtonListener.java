/*
 * Turns clicks on the relationship keypad into a chain of kinship steps starting from "我", and
 * shows both the spoken chain and the resulting name or names. Each relation key looks up the
 * current name or names in RelativeCalculater.dataHashtable through getNext and records the step
 * in four parallel lists. "←" pops the last step, "AC" clears all of them, and "互查" walks the
 * recorded reverse keys backward through getFanResult and getFanNext to show the reverse result.
 * All display text and the current result live in static fields of RelativeCalculater, so that
 * view must be set up before any click arrives.
 */
package com.zenravik.rel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import ej.easyjoy.cal.view.CalKxButton;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One instance serves every key of a screen, so the lists below hold the whole history of the
 * current chain.
 */
class ButtonListener implements View.OnClickListener {
    /**
     * getNext and getFanNext reach this through this.ss, because their own parameter has the same
     * name.
     */
    StringSubClass ss = new StringSubClass();
    //存关系名字
    ArrayList<String> al = new ArrayList<>();
    private int mode = 0;//模式=0，正常计算   模式=1,反查
    /**
     * Maps each one-character key label to the word appended to the spoken chain, e.g. "父" to
     * "爸爸"; onClick refills it on every click.
     */
    Hashtable<String, String> rec = new Hashtable<>();
    /**
     * One entry per step: the reverse key or keys from getFan, such as "弟/妹" for a "姐" step;
     * getFanResult reads it from the last step back to the first.
     */
    ArrayList<String> al_fan = new ArrayList<>();
    /**
     * One entry per step: the result text shown after that step, which "←" restores as
     * RelativeCalculater.now when it pops the step after it.
     */
    ArrayList<String> res = new ArrayList<>();
    /**
     * Sex of the person reached by each step (0 male, 1 female, -1 when the step gave no name),
     * led by an extra -1 for "我". After each step it therefore holds one more entry than al, and
     * index i is the person before step i.
     */
    ArrayList<Integer> res_sex = new ArrayList<>();
    private Context mContext;

    public ButtonListener(Context context) {
        this.mContext = context;
        //因为开始是0，结束是-1
        res_sex.add(-1);

    }

    //根据按钮计算
    public void onClick(View v) {
        // The ten key labels and their spoken words share indices; the loop puts the same pairs on
        // each click, so rec is filled before any branch reads it.
        String[] keys = {"父", "母", "兄", "弟", "姐", "妹", "夫", "妻", "儿", "女"};
        String[] values = {"爸爸", "妈妈", "哥哥", "弟弟", "姐姐", "妹妹", "丈夫", "妻子", "儿子", "女儿"};
        for (int i = 0; i < keys.length; i++) {
            rec.put(keys[i], values[i]);
        }
        String s = ((CalKxButton) v).getText().toString();
        if (s.equals("AC")) {
            RelativeCalculater.enableButton();
            //清空
            RelativeCalculater.now = "我";
            RelativeCalculater.isOlder = true;
            al.clear();
            al_fan.clear();
            res.clear();
            res_sex.clear();
            res_sex.add(-1);
            RelativeCalculater.inpuTextArea.setText("我");
            RelativeCalculater.resultTextArea.setText("我");
            RelativeCalculater.resultTextArea.setVisibility(View.GONE);

        } else if (s.equals("=")) {
            // Only shows the current name or names; no step is recorded.
            RelativeCalculater.isOlder = true;
            RelativeCalculater.resultTextArea.setText(RelativeCalculater.now);
        } else if (s.equals("←")) {
            // Going back always re-enables the keys and leaves reverse mode; the check at the end
            // disables them again if the restored step was a dead end.
            RelativeCalculater.enableButton();
            mode = 0;
            String string = RelativeCalculater.inpuTextArea.getText().toString();
            // An empty chain needs a full reset, including res_sex's leading -1, before the size
            // checks below.
            if (TextUtils.isEmpty(string) || string.equals("我")) {
                al.clear();
                al_fan.clear();
                res.clear();
                res_sex.clear();
                res_sex.add(-1);
                RelativeCalculater.now = "我";
                RelativeCalculater.isOlder = true;
                RelativeCalculater.inpuTextArea.setText("我");
                RelativeCalculater.resultTextArea.setText("我");
                RelativeCalculater.resultTextArea.setVisibility(View.GONE);
            }
            // With no recorded result, for example when nothing has been pressed yet, the display
            // just returns to "我".
            if (res.isEmpty()) {
                if (al.isEmpty()) {
                    RelativeCalculater.now = "我";
                } else {
                    al.clear();
                    RelativeCalculater.now = "我";
                }
                RelativeCalculater.inpuTextArea.setText("我");
                RelativeCalculater.resultTextArea.setText("我");
                RelativeCalculater.resultTextArea.setVisibility(View.GONE);
            } else {
                // Removing the only step is the same as clearing, so all lists are reset rather
                // than popped.
                if (res.size() == 1) {
                    res.clear();
                    al.clear();
                    al_fan.clear();
                    res_sex.clear();
                    res_sex.add(-1);
                    RelativeCalculater.now = "我";
                    RelativeCalculater.inpuTextArea.setText("我");
                    RelativeCalculater.resultTextArea.setText("我");
                    RelativeCalculater.resultTextArea.setVisibility(View.GONE);
                } else {
                    // Pops the last entry of all four lists together to keep them aligned; the new
                    // last entry of res becomes the current name. E.g. res [r0, r1] becomes [r0]
                    // and now becomes r0.
                    res.remove(res.size() - 1);
                    res_sex.remove(res_sex.size() - 1);
                    RelativeCalculater.now = res.get(res.size() - 1);
                    al.remove(al.size() - 1);
                    al_fan.remove(al_fan.size() - 1);
                    RelativeCalculater.inpuTextArea.setText(RelativeCalculater.inpuTextArea.getText() + "的" + rec.get(s));
                    // Rebuilds the chain text from al, which already lacks the popped step; this
                    // overwrites what the line above set.
                    RelativeCalculater.inpuTextArea.setText("我");
                    for (int i = 0; i < al.size(); i++) {
                        RelativeCalculater.inpuTextArea.setText(RelativeCalculater.inpuTextArea.getText() + "的" + al.get(i));

                    }
                    RelativeCalculater.resultTextArea.setText(res.get(res.size() - 1));
                    RelativeCalculater.resultTextArea.setVisibility(View.VISIBLE);
                }
            }
            // If the step now shown was itself a tips_too_fra or same_sex result, the keys are
            // blocked again as they were when it was first reached.
            if (RelativeCalculater.resultTextArea.getText().toString().equals(mContext.getString(R.string.tips_too_fra)) || RelativeCalculater.resultTextArea.getText().toString().equals(mContext.getString(R.string.same_sex))) {
                RelativeCalculater.disableButton();
            }
        } else if (s.equals("互查")) {
            //反查
            if (!RelativeCalculater.inpuTextArea.getText().toString().equals("我")) {
                String re = RelativeCalculater.resultTextArea.getText().toString();
                // Each press flips between the reverse result (mode 1) and the forward chain (mode
                // 0); the press is ignored while the input shows only "我".
                if (mode == 0) {
                    mode = 1;
                } else {
                    mode = 0;
                }
                if (mode == 1) {
                    String removeRepeat = "";
                    //显示反查结果
                    String fanResult = getFanResult("我", al_fan.size() - 1);
                    // getFanResult returns names joined by "/", possibly repeated. The loop keeps
                    // a piece only if the kept text does not already contain it, so repeats and
                    // empty pieces from "//" drop out, as does a piece found inside an earlier
                    // kept name.
                    String[] split = fanResult.split("/");
                    for (int i = 0; i < split.length; i++) {
                        if (!removeRepeat.contains(split[i])) {
                            removeRepeat = removeRepeat + split[i] + "/";
                        }
                        if (unfind(split[i]) && TextUtils.isEmpty(removeRepeat)) {
                            removeRepeat = removeRepeat + split[i] + "/";
                            break;
                        }
                    }
                    // Cuts the last "/" added by the loop; the input line then shows the callme
                    // text instead of the chain.
                    removeRepeat = removeRepeat.substring(0, removeRepeat.length() - 1);
                    RelativeCalculater.inpuTextArea.setText(mContext.getString(R.string.callme));
                    RelativeCalculater.resultTextArea.setText(removeRepeat);
                    RelativeCalculater.resultTextArea.setVisibility(View.VISIBLE);
                } else {
                    // Back to the forward view: the current result, and the chain rebuilt from al.
                    RelativeCalculater.resultTextArea.setText(RelativeCalculater.now);
                    RelativeCalculater.inpuTextArea.setText("我");
                    for (int i = 0; i < al.size(); i++) {
                        RelativeCalculater.inpuTextArea.append("的" + al.get(i));
                    }
                }
            }
        } else {
            // Any other button text is a relation key; a new step also leaves reverse mode and
            // rebuilds the chain text before appending the new word.
            mode = 0;
            RelativeCalculater.inpuTextArea.setText("我");
            for (int i = 0; i < al.size(); i++) {
                RelativeCalculater.inpuTextArea.append("的" + al.get(i));
            }
            RelativeCalculater.inpuTextArea.setText(RelativeCalculater.inpuTextArea.getText() + "的" + rec.get(s));
            // getNext applies the key to every name in RelativeCalculater.now; it returns
            // tips_too_fra when a name has no table entry.
            String next = getNext(s);
            // A failed step is still recorded, with sex -1, so "←" can pop it like any other; the
            // keys then stay disabled until back or AC.
            if (unfind(next)) {
                al.add(rec.get(s));
                res_sex.add(-1);
                al_fan.add(getFan(s, -1));
                RelativeCalculater.now = mContext.getString(R.string.tips_too_fra);
                res.add(RelativeCalculater.now);
                RelativeCalculater.resultTextArea.setText(mContext.getString(R.string.tips_too_fra));
                RelativeCalculater.disableButton();
            } else {
                if (!isSameSex(next))
                {
                    // Splits the candidate names and drops repeats with the same contains test as
                    // the reverse view; e.g. "a//a/b" splits to a, "", a, b and keeps "a/b".
                    String[] split = next.split("/");
                    String removeRepeat = "";
                    for (int i = 0; i < split.length; i++) {
                        if (!removeRepeat.contains(split[i])) {
                            removeRepeat = removeRepeat + split[i] + "/";
                        }
                        if (unfind(split[i]) && TextUtils.isEmpty(removeRepeat)) {
                            removeRepeat = removeRepeat + split[i] + "/";
                            break;
                        }
                    }
                    RelativeCalculater.now = removeRepeat.substring(0, removeRepeat.length() - 1);
                    // When some candidates resolved and some gave tips_too_fra, the failed ones
                    // are removed so only real names remain; a lone tips_too_fra has no "/" and
                    // stays.
                    if (RelativeCalculater.now.contains("/") && RelativeCalculater.now.contains(mContext.getString(R.string.tips_too_fra))) {
                        RelativeCalculater.now = RelativeCalculater.now.replaceAll(mContext.getString(R.string.tips_too_fra) + "/", "");
                        RelativeCalculater.now = RelativeCalculater.now.replaceAll(mContext.getString(R.string.tips_too_fra), "");

                    }
                    // All four lists grow together; the sex comes from the key, and al_fan gets
                    // the key's reverse choices.
                    al.add(rec.get(s));
                    res_sex.add(getSex(s));
                    al_fan.add(getFan(s, getSex(s)));
                    res.add(RelativeCalculater.now);
                    RelativeCalculater.resultTextArea.setText(RelativeCalculater.now);
                    //显示结果
                    RelativeCalculater.resultTextArea.setVisibility(View.VISIBLE);
                    RelativeCalculater.isOlder = true;
                    // A chain of seven steps blocks further keys; back and AC keep working, since
                    // disableButton does not touch them.
                    if (al.size() >= 7) {
                        RelativeCalculater.disableButton();
                    }
                } else {
                    // A same_sex result is recorded like a failed step, with sex -1, and blocks
                    // the keys.
                    al.add(rec.get(s));
                    res_sex.add(-1);
                    al_fan.add(getFan(s, -1));
                    RelativeCalculater.now = mContext.getString(R.string.same_sex);
                    res.add(RelativeCalculater.now);
                    RelativeCalculater.resultTextArea.setText(mContext.getString(R.string.same_sex));
                    RelativeCalculater.disableButton();
                }
            }

        }
    }

    /**
     * Recursively walks the recorded steps from index max down to 0, starting from the name ss,
     * and returns the reached names joined by "/". At each index it takes that step's reverse key
     * from al_fan; when it offers two and max > 0, res_sex.get(max) picks one. E.g. steps 父, 姐
     * give al_fan ["儿/女", "弟/妹"] and res_sex [-1, 0, 1]: from "我" at index 1, sex 0 picks "弟",
     * then index 0 applies both "儿" and "女" to that name.
     */
    String getFanResult(String ss, int max) //最初的  ss(这你)   的 max 次 的姐    ---》女  反查的结果
    {
        String s = al_fan.get(max);
        int sex = res_sex.get(max);
        // A tips_too_fra or same_sex name ends the walk and is returned as it is, so it propagates
        // up through every level.
        if (unfind(ss)) {
            return ss;
        }
        if (isSameSex(ss)) {
            return ss;
        }
        String data = "";
        // At the first step all reverse choices are applied and joined, since res_sex.get(0) is
        // the leading -1 and offers no sex to choose by.
        if (max == 0) {
            //获取 ss 的父    反
            String[] strin;
            if (s.contains("/")) {
                strin = s.split("/");
            } else {
                strin = new String[1];
                strin[0] = s;
            }

            for (int ji = 0; ji < strin.length; ji++) {
                data = data + getFanNext(ss, strin[ji]);
                data = data + "/";
            }
            data = data.substring(0, data.length() - 1);
        } else {
            if (s.contains("/")) {
                //获取 ss 的父   反
                int slash = s.indexOf("/");
                String fangNext = getFanNext(ss, s.substring(0, slash));
                String mu = getFanNext(ss, s.substring(slash + 1));
                // If both halves give tips_too_fra, that text is returned. Otherwise one side is
                // followed by sex, and a half that failed passes tips_too_fra on, which the next
                // level returns unchanged.
                if (!fangNext.equals(mContext.getString(R.string.tips_too_fra)) || !mu.equals(mContext.getString(R.string.tips_too_fra))) {
                    // The sex of the person before step max: 0 keeps the first half of "x/y",
                    // 1 keeps the second half, and -1 keeps both.
                    if (sex == 0) {
                        //获取性别
                        String[] strin;
                        if (fangNext.contains("/")) {
                            strin = fangNext.split("/");
                        } else {
                            strin = new String[1];
                            strin[0] = fangNext;
                        }

                        for (int k = 0; k < strin.length; k++) {
                            data = data + getFanResult(strin[k], max - 1);
                            data = data + "/";
                        }
                        data = data.substring(0, data.length() - 1);
                    } else if (sex == 1) {
                        String[] strin;
                        if (mu.contains("/")) {
                            strin = mu.split("/");
                        } else {
                            strin = new String[1];
                            strin[0] = mu;
                        }

                        for (int k = 0; k < strin.length; k++) {
                            data = data + getFanResult(strin[k], max - 1);
                            data = data + "/";
                        }
                        data = data.substring(0, data.length() - 1);
                    } else {

                        // Any other sex value follows both halves and joins all their results.
                        String[] strin;
                        if (fangNext.contains("/")) {
                            strin = fangNext.split("/");
                        } else {
                            strin = new String[1];
                            strin[0] = fangNext;
                        }

                        for (int k = 0; k < strin.length; k++) {
                            data = data + getFanResult(strin[k], max - 1);
                            data = data + "/";
                        }
                        String[] ts;
                        if (mu.contains("/")) {
                            ts = mu.split("/");
                        } else {
                            ts = new String[1];
                            ts[0] = mu;
                        }
                        for (int k = 0; k < ts.length; k++) {
                            data = data + getFanResult(ts[k], max - 1);
                            data = data + "/";
                        }
                        data = data.substring(0, data.length() - 1);
                    }
                } else {
                    data = fangNext;
                }

            } else {
                // With one reverse key, a failure stops the walk with tips_too_fra; otherwise the
                // walk continues from the reached name one step earlier.
                String next = getFanNext(ss, s);
                if (next.equals(mContext.getString(R.string.tips_too_fra))) {
                    return next;
                }
                data = getFanResult(getFanNext(ss, s), max - 1);
            }
        }
        return data;
    }

    /**
     * Returns 1 for the keys 母, 姐, 妹, 妻 and 女, and 0 for 父, 兄, 弟, 夫 and 儿; any other text also
     * gives 0.
     */
    int getSex(String ss) {
        int sex = 0;
        switch (ss) {
            case "父":
                sex = 0;
                break;
            case "母":
                sex = 1;
                break;
            case "兄":
            case "弟":
                sex = 0;
                break;
            case "姐":
                sex = 1;
                break;
            case "妹":
                sex = 1;
                break;
            case "夫":
                sex = 0;
                break;
            case "妻":
                sex = 1;
                break;
            case "儿":
                sex = 0;
                break;
            case "女":
                sex = 1;
                break;

        }
        return sex;
    }

    //是否找不到
    private boolean unfind(String name) {
        // Compares with the tips_too_fra resource text, which getNext and getFanNext return when a
        // lookup finds nothing.
        return name.equals(mContext.getString(R.string.tips_too_fra));
    }

    //是否是同性
    private boolean isSameSex(String name) {
        return name.equals(mContext.getString(R.string.same_sex));
    }

    /**
     * Returns the reverse key or keys of one step, with "/" separating two choices. Any other text
     * gives "". The sex argument is not read.
     */
    String getFan(String ss, int sex) {
        String fan = "";
        switch (ss) {
            case "父":
                fan = "儿/女";
                break;
            case "母":
                fan = "儿/女";
                break;
            case "兄":
                fan = "弟/妹";
                break;
            case "弟":
                fan = "兄/姐";
                break;
            case "姐":
                fan = "弟/妹";
                break;
            case "妹":
                fan = "兄/姐";
                break;
            case "夫":
                fan = "妻";
                break;
            case "妻":
                fan = "夫";
                break;
            case "儿":
                fan = "父/母";
                break;
            case "女":
                fan = "父/母";
                break;

        }
        return fan;
    }

    /**
     * Applies one key to each name in RelativeCalculater.now, split on "/", and joins the distinct
     * answers with "/". The code reads parenthesized fields 0 to 9 of a table entry in the key
     * order 父, 母, 兄, 弟, 姐, 妹, 夫, 妻, 儿, 女; the key's field minus its first two characters is the
     * answer. Any name missing from the table makes the whole result tips_too_fra.
     */
    String getNext(String ss) {
        String cur[];
        if (RelativeCalculater.now.contains("/")) {
            cur = RelativeCalculater.now.split("/");
        } else {
            cur = new String[1];
            cur[0] = RelativeCalculater.now;
        }
        String strss = "";
        for (int i = 0; i < cur.length; i++) {
            String s = RelativeCalculater.dataHashtable.get(cur[i]);
            if (s == null) {
                strss = mContext.getString(R.string.tips_too_fra);
                return strss;
            }
            String[] strings = this.ss.subStringAll(s, "(", ")");
            if (ss.equals("父")) {
                // A repeated answer is not added again, but the "/" below still is, so "a//b" can
                // come out; onClick's split then yields an empty piece that its contains test
                // drops.
                if (!strss.contains(strings[0].substring(2))) {
                    strss = strss + strings[0].substring(2);
                }
            } else if (ss.equals("母")) {
                if (!strss.contains(strings[1].substring(2))) {
                    strss = strss + strings[1].substring(2);
                }
            } else if (ss.equals("兄")) {
                if (!strss.contains(strings[2].substring(2))) {
                    strss = strss + strings[2].substring(2);
                }
            } else if (ss.equals("弟")) {
                if (!strss.contains(strings[3].substring(2))) {
                    strss = strss + strings[3].substring(2);
                }
            } else if (ss.equals("姐")) {
                if (!strss.contains(strings[4].substring(2))) {
                    strss = strss + strings[4].substring(2);
                }
            } else if (ss.equals("妹")) {
                if (!strss.contains(strings[5].substring(2))) {
                    strss = strss + strings[5].substring(2);
                }
            } else if (ss.equals("夫")) {
                if (!strss.contains(strings[6].substring(2))) {
                    strss = strss + strings[6].substring(2);
                }
            } else if (ss.equals("妻")) {
                if (!strss.contains(strings[7].substring(2))) {
                    strss = strss + strings[7].substring(2);
                }
            } else if (ss.equals("儿")) {
                if (!strss.contains(strings[8].substring(2))) {
                    strss = strss + strings[8].substring(2);
                }
            } else if (ss.equals("女")) {
                if (!strss.contains(strings[9].substring(2))) {
                    strss = strss + strings[9].substring(2);
                }
            } else {
                if (TextUtils.isEmpty(strss)) {
                    strss = strss + (mContext.getString(R.string.tips_too_fra));
                }
            }
            strss = strss + "/";
        }
        // Strips every trailing "/" left after the last name, e.g. "a/b//" becomes "a/b".
        while (strss.charAt(strss.length() - 1) == '/') {
            strss = strss.substring(0, strss.length() - 1);
        }
        return strss;
    }

    /**
     * 根据 一个关系  获取  上一个反的关系
     */
    String getFanNext(String now, String ss) {
        // Uses the same field lookup as getNext, but for a single name with no splitting or
        // joining; a name missing from the table or an unknown key gives tips_too_fra.
        // getFanResult splits the returned text on "/".
        String data;
        String s = RelativeCalculater.dataHashtable.get(now);
        if (s != null) {
            String[] strings = this.ss.subStringAll(s, "(", ")");
            if (ss.equals("父")) {
                data = strings[0].substring(2);
            } else if (ss.equals("母")) {
                data = strings[1].substring(2);
            } else if (ss.equals("兄")) {
                data = strings[2].substring(2);
            } else if (ss.equals("弟")) {
                data = strings[3].substring(2);
            } else if (ss.equals("姐")) {
                data = strings[4].substring(2);
            } else if (ss.equals("妹")) {
                data = strings[5].substring(2);
            } else if (ss.equals("夫")) {
                data = strings[6].substring(2);
            } else if (ss.equals("妻")) {
                data = strings[7].substring(2);
            } else if (ss.equals("儿")) {
                data = strings[8].substring(2);
            } else if (ss.equals("女")) {
                data = strings[9].substring(2);
            } else {
                data = mContext.getString(R.string.tips_too_fra);
            }
        } else {
            data = mContext.getString(R.string.tips_too_fra);
        }
        return data;
    }
}
