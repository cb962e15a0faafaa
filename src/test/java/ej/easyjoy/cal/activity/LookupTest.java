/*
 * Checks the area-code lookup (QuHaoActivity) and the time-zone lookup (ShiQuActivity). Both have
 * a search tab, opened first, and a second tab opened through layout_2. Each search types into a
 * field, taps that tab's button and reads the result view. Bad input shows a toast instead.
 */
package ej.easyjoy.cal.activity;

import static ej.easyjoy.cal.activity.ToolViews.idle;
import static ej.easyjoy.cal.activity.ToolViews.pick;
import static ej.easyjoy.cal.activity.ToolViews.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ej.fghtfg.rtgth.ujtyiyty.R;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /**
     * Types the text into the field, taps the button and returns the result view's text.
     */
    private static String search(Activity a, int field, String text, int button) {
        ((TextView) a.findViewById(field)).setText(text);
        a.findViewById(button).performClick();
        return text(a, R.id.result);
    }

    @Test
    public void areaCodesByPlaceAndByCode() {
        Activity a = Robolectric.buildActivity(QuHaoActivity.class).setup().get();
        idle();
        // A place is shown as "区号：" and its code, with the place on the next line.
        assertEquals("区号：   0755\n深圳", search(a, R.id.Spinner1, "深圳", R.id.spinner_button1));
        // An unknown place gives "未知".
        assertEquals("未知", search(a, R.id.Spinner1, "火星", R.id.spinner_button1));
        search(a, R.id.Spinner1, "", R.id.spinner_button1);
        assertEquals("请输入要查询的内容", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.layout_2).performClick();
        idle();
        // A code search lists every matching place, separated by a blank line.
        assertEquals("区号：   0898\n海口\n\n区号：   0898\n三亚", search(a, R.id.Spinner2, "0898", R.id.spinner_button2));
        search(a, R.id.Spinner2, "0", R.id.spinner_button2);
        // Code searches need at least two characters.
        assertEquals("请至少输入两个字符", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeZonesByCityAndByZone() {
        Activity a = Robolectric.buildActivity(ShiQuActivity.class).setup().get();
        idle();
        assertEquals("UTC+09:00\n东京", search(a, R.id.Spinner1, "东京", R.id.spinner_button1));
        search(a, R.id.Spinner1, "", R.id.spinner_button1);
        assertEquals("请输入要查询的内容", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.layout_2).performClick();
        idle();
        // button2 opens the zone menu; the picked zone then fills the search.
        a.findViewById(R.id.button2).performClick();
        pick("UTC+08:00");
        // A zone search lists that zone's cities after a blank line.
        assertEquals("UTC+08:00\n\n该时区的城市：北京、上海、香港、台北、新加坡",
                search(a, R.id.Spinner2, "UTC+08:00", R.id.spinner_button2));
    }
}
