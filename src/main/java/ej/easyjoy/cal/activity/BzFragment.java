package ej.easyjoy.cal.activity;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.view.CalButton;
import ej.easyjoy.cal.view.CalKxButton;
import ej.easyjoy.cal.view.ClipTextView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.ArrayList;

/**
 * The standard calculator. Every key appends its text to the input (x², xʸ and n! append ^2, ^
 * and !), except AC, ← and =; the display shows the last expression above the input or result.
 * The state lives in fields, because the hosts keep this instance while replace() destroys and
 * recreates its view.
 */
public class BzFragment extends Fragment implements View.OnClickListener {

    private TextView mExpressionView;
    private ClipTextView mResultView;
    private String mInput = "";
    private String mExpression = "";
    private boolean mDone;
    private boolean mError;
    private boolean mLandscape;
    private ArrayList<TextView> mKeyTexts = new ArrayList<>();
    private ArrayList<Float> mKeySizes = new ArrayList<>();

    int getLayoutId() {
        return R.layout.fragment_bz_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mExpressionView = (TextView) view.findViewById(R.id.expression);
        mResultView = (ClipTextView) view.findViewById(R.id.result);
        mKeyTexts.clear();
        mKeySizes.clear();
        bindKeys(view);
        resize(getResources().getConfiguration().orientation);
        show();
        return view;
    }

    /**
     * Sets this fragment as the listener of every key and records each key's text view with its
     * portrait size. A CalKxButton with an image has no text view among its children.
     */
    private void bindKeys(View view) {
        if (view instanceof CalButton || view instanceof CalKxButton) {
            view.setOnClickListener(this);
            View text = view instanceof CalKxButton ? ((CalKxButton) view).getChildAt(0) : view;
            if (text instanceof TextView) {
                mKeyTexts.add((TextView) text);
                mKeySizes.add(((TextView) text).getTextSize());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindKeys(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        onKey(v instanceof CalKxButton ? ((CalKxButton) v).getText() : ((TextView) v).getText().toString());
    }

    void onKey(String key) {
        mError = false;
        if (key.equals("=")) {
            if (!mDone && mInput.length() > 0) {
                calculate();
            }
        } else if (key.equals("AC")) {
            mInput = "";
            mExpression = "";
            mDone = false;
        } else if (key.equals("←")) {
            // A function name goes as a whole, anything else one character at a time.
            int n = Math.min(1, mInput.length());
            for (String function : Evaluator.FUNCTIONS) {
                if (mInput.endsWith(function)) {
                    n = function.length();
                }
            }
            mInput = mInput.substring(0, mInput.length() - n);
            mDone = false;
        } else {
            String token = key.equals("x²") ? "^2" : key.equals("xʸ") ? "^" : key.equals("n!") ? "!" : key;
            // After a result an operator goes on with it; anything else starts a new input.
            if (mDone && "+-−×÷%!^".indexOf(token.charAt(0)) < 0) {
                mInput = "";
            }
            mInput += token;
            mDone = false;
        }
        show();
    }

    /**
     * A valid result replaces the input and is appended to the "history" list as
     * "expression=result&millis"; an error shows R.string.cal_error and empties the input.
     */
    private void calculate() {
        mExpression = mInput + "=";
        mDone = true;
        try {
            mInput = Evaluator.evaluate(mInput);
        } catch (IllegalArgumentException e) {
            mInput = "";
            mError = true;
            return;
        }
        @SuppressWarnings("unchecked")
        ArrayList<String> history = (ArrayList<String>) DataShare.getSharedPreference("history");
        history.add(mExpression + mInput + "&" + System.currentTimeMillis());
        DataShare.setSharedPreference("history", history);
    }

    private void show() {
        mExpressionView.setText(mExpression);
        if (mError) {
            mResultView.setText(R.string.cal_error);
        } else {
            mResultView.setText(mInput.length() == 0 ? "0" : mInput);
        }
        resetTextSize();
    }

    /**
     * The input or the last result; empty after AC or an error.
     */
    public String getResult() {
        return mInput;
    }

    /**
     * Shows result as a finished result, so an operator key goes on with it.
     */
    public void setResult(String result) {
        mInput = result;
        mExpression = "";
        mError = false;
        mDone = true;
        show();
    }

    /**
     * Fits the display's text size to its length: 48 sp up to 9 characters, then smaller down to
     * 20 sp, two thirds of that in landscape. Before the view exists there is nothing to fit.
     */
    public void resetTextSize() {
        if (mResultView == null) {
            return;
        }
        int length = mResultView.getText().length();
        float size = length > 9 ? Math.max(20, 48 * 9f / length) : 48;
        mResultView.setTextSize(mLandscape ? size * 2 / 3 : size);
    }

    /**
     * Key texts keep their portrait sizes in portrait and shrink to 60% in landscape, where the
     * keys are low.
     */
    public void resize(int orientation) {
        mLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        for (int i = 0; i < mKeyTexts.size(); i++) {
            mKeyTexts.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeySizes.get(i) * (mLandscape ? 0.6f : 1f));
        }
        resetTextSize();
    }
}
