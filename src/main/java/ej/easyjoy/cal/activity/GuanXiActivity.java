/*
 * Shows a RelativeCalculater view as the whole screen and sets its title bar text.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;

import com.newsudo.Sudo;
import com.zenravik.rel.RelativeCalculater;

import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class GuanXiActivity extends BaseActivity {
    private Sudo mSudo;
    private TitleBarView mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new RelativeCalculater(this));
        // findViewById searches the view just set, so the titleBar id must exist inside it.
        mTitleBar = (TitleBarView) findViewById(R.id.titleBar);
        mTitleBar.setTitle(getString(R.string.item_qqch));
    }
}
