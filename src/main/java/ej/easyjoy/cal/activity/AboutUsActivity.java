/*
 * Builds the about screen: a title bar with its right button hidden, and one line that joins the
 * app name to the installed version name.
 */
package ej.easyjoy.cal.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

/**
 * Shows the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setTitle(getString(R.string.about_us));
        titleBar.hideRightButton();
        // Stays empty if the package lookup fails, and the line then shows the app name followed
        // by a space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.version)).setText(getString(R.string.app_name) + " " + version);
    }
}
