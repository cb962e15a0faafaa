package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ej.easyjoy.cal.view.CalKxButton;
import ej.fghtfg.rtgth.ujtyiyty.R;

/**
 * The scientific calculator: the standard one's input, display and history with more keys. The
 * Inv key toggles sin, cos and tan to their inverses and marks them with the "-1" badge.
 */
public class KxFragment extends BzFragment {

    private boolean mInverse;
    private CalKxButton[] mTrigKeys;

    @Override
    int getLayoutId() {
        return R.layout.fragment_kx_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTrigKeys = new CalKxButton[]{(CalKxButton) view.findViewById(R.id.key_sin),
                (CalKxButton) view.findViewById(R.id.key_cos), (CalKxButton) view.findViewById(R.id.key_tan)};
        // A new view after replace() gets the badges back while the inverse state holds.
        if (mInverse) {
            for (CalKxButton key : mTrigKeys) {
                key.addBadage();
            }
        }
        return view;
    }

    @Override
    void onKey(String key) {
        if (key.equals("Inv")) {
            mInverse = !mInverse;
            for (CalKxButton trigKey : mTrigKeys) {
                if (mInverse) {
                    trigKey.addBadage();
                } else {
                    trigKey.removeBadage();
                }
            }
        } else if (mInverse && (key.equals("sin") || key.equals("cos") || key.equals("tan"))) {
            super.onKey(key + "⁻¹");
        } else {
            super.onKey(key);
        }
    }
}
