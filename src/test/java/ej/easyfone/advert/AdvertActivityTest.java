package ej.easyfone.advert;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertActivityTest {
    @Test
    public void listsTheAppsNotInstalled() throws Exception {
        // This package is registered as installed, so its line should be missing from the list.
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "com.example.calendar";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // visible() attaches the window, so the RecyclerView lays out its rows and getChildCount
        // gives the rows on screen.
        AdvertActivity activity = Robolectric.buildActivity(AdvertActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String[]> expected = new ArrayList<>();
        BufferedReader br = new BufferedReader(new InputStreamReader(activity.getAssets().open("advert.txt")));
        // The package name is matched with a comma on each side, so it must be a whole field
        // rather than part of a longer name.
        for (String l; (l = br.readLine()) != null; ) if (!l.contains(",com.example.calendar,")) expected.add(l.split(","));
        RecyclerView list = activity.findViewById(R.id.rview);
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        // Every row fits on the screen, so the number of child views equals the adapter's item
        // count.
        assertEquals(expected.size(), list.getChildCount());
        for (int i = 0; i < expected.size(); i++) {
            View row = list.getChildAt(i);
            // Column 0 of a line is the app name and column 4 is its description.
            assertEquals(expected.get(i)[0], ((TextView) row.findViewById(R.id.app_name)).getText().toString());
            assertEquals(expected.get(i)[4], ((TextView) row.findViewById(R.id.app_desc)).getText().toString());
            // getCreatedFromResId gives the resource the icon was loaded from, and its entry name
            // must be base_ followed by column 5.
            int icon = shadowOf(((ImageView) row.findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId();
            assertEquals("base_" + expected.get(i)[5], activity.getResources().getResourceEntryName(icon));
        }

        // a row downloads as the tile does: here Wi-Fi is off, so it asks for Wi-Fi
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.getChildAt(0).performClick();
        assertEquals("请打开WIFI网络", ShadowToast.getTextOfLatestToast());
    }
}
