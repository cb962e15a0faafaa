/*
 * Tests the tools on MainActivity's third pager page (index 2): country codes, bank interest, unit
 * and temperature converters, and the sound meter. Helpers type into fields, tap buttons and
 * advance the main looper's clock, so delayed work runs without real waiting. The exception is the
 * sound meter, which also sleeps in real time. openTile starts a tool the way the tile does, by
 * building the activity from the intent the tile fired.
 */
package ej.easyjoy.cal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ej.easyjoy.cal.activity.ToolViews.pick;
import static ej.easyjoy.cal.activity.ToolViews.rows;
import static ej.easyjoy.cal.activity.ToolViews.text;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import ej.easyjoy.cal.view.RelationListView;
import ej.easyjoy.ej.easyjoy.toolsoundtest.SoundTestActivity;
import ej.easyjoy.ej.easyjoy.toolsoundtest.TestResultActivity;
import ej.fghtfg.rtgth.ujtyiyty.R;

@RunWith(RobolectricTestRunner.class)
public class PageTwoToolsTest {

    /**
     * Advances the main looper's clock by ms and runs every task that falls due; 0 runs only what
     * is due now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Opens the unit menu and taps the unit with this label. */
    private static void pickUnit(Activity a, String label) {
        // Asserts the header now shows the label, so the following convert reads from that unit.
        a.findViewById(R.id.show_layout).performClick();
        pick(label);
        assertEquals(label, text(a, R.id.item));
    }

    /** Types the number, taps convert and returns the "unit:value" rows. */
    private static List<String> convert(Activity a, String number) {
        set(a, R.id.input, number);
        a.findViewById(R.id.convert).performClick();
        // The result list updates through posted work.
        idle(0);
        return rows((RecyclerView) a.findViewById(R.id.content_layout));
    }

    /**
     * Finds the row whose label is followed by ':' and parses the rest as a number. A missing
     * label fails and lists the rows.
     */
    private static double value(List<String> rows, String label) {
        for (String r : rows) {
            if (r.startsWith(label + ":")) return Double.parseDouble(r.substring(label.length() + 1));
        }
        throw new AssertionError(label + " not in " + rows);
    }

    /** Taps a tile of the second tools page and starts the screen it asks for. */
    private static Activity openTile(Class<? extends Activity> cls, String tile) {
        // Goes straight to page 2 without animation; the tile's view id is looked up by its
        // resource name.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        idle(0);
        main.findViewById(main.getResources().getIdentifier(tile, "id", main.getPackageName())).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        // The tile must start the expected activity, which is then built from that same intent so
        // its extras arrive.
        assertEquals(cls.getName(), it.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, it).setup().get();
        idle(0);
        return a;
    }

    @Test
    public void countryCodesSuggestSearchAndCodeTab() {
        Activity a = Robolectric.buildActivity(MCCActivity.class).setup().get();
        idle(0);
        set(a, R.id.Spinner1, "ch");
        // Suggestions appear only after a delay, so the clock is moved on 250 ms.
        idle(250);
        View suggestions = a.findViewById(R.id.listview);
        assertTrue(suggestions.isShown());
        assertTrue(rows((RecyclerView) suggestions).containsAll(List.of("China", "Chile")));

        set(a, R.id.Spinner1, "");
        a.findViewById(R.id.spinner_button1).performClick();
        assertEquals(a.getString(R.string.input_search), ShadowToast.getTextOfLatestToast());
        set(a, R.id.Spinner1, "c");
        a.findViewById(R.id.spinner_button1).performClick();
        assertEquals(a.getString(R.string.least_2_char), ShadowToast.getTextOfLatestToast());
        // Each query, by Chinese name, code or dialling code, is paired with text the result must
        // contain. The check after it also wants "China", or "KOR" for the Korea query.
        String[][] found = {{"中国", "中华人民共和国"}, {"cn", "CHN"}, {"86", "+86"}, {"South Korea", "大韩民国"}};
        for (String[] q : found) {
            set(a, R.id.Spinner1, q[0]);
            a.findViewById(R.id.spinner_button1).performClick();
            assertTrue(q[0], text(a, R.id.result).contains(q[1]));
            assertTrue(q[0], text(a, R.id.result).contains(q[0].equals("South Korea") ? "KOR" : "China"));
        }
        // The tips view is hidden once results have been shown.
        assertFalse(a.findViewById(R.id.tips).isShown());
        set(a, R.id.Spinner1, "xyz");
        a.findViewById(R.id.spinner_button1).performClick();
        assertEquals(a.getString(R.string.unknown), text(a, R.id.result));

        // layout_2 switches to the code search and hides the name search.
        a.findViewById(R.id.layout_2).performClick();
        assertTrue(a.findViewById(R.id.layout_2_content).isShown());
        assertFalse(a.findViewById(R.id.layout_1_content).isShown());
        for (String q : new String[]{"CN", "CHN"}) {
            set(a, R.id.Spinner2, q);
            a.findViewById(R.id.spinner_button2).performClick();
            assertTrue(q, text(a, R.id.result).contains("People's Republic of China"));
        }
        set(a, R.id.Spinner2, "Q");
        a.findViewById(R.id.spinner_button2).performClick();
        assertEquals(a.getString(R.string.least_2_char), ShadowToast.getTextOfLatestToast());

        // the list as a layout file builds it, with no rows given, then placed and shown
        RelationListView list = new RelationListView(a, null);
        a.addContentView(list, new FrameLayout.LayoutParams(0, 0));
        list.showAtLocation(10, 20);
        assertTrue(list.isShowing());
        // Once shown, its width is WRAP_CONTENT although it was added with width 0.
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, list.getLayoutParams().width);
    }

    /**
     * layout_1 is simple interest and layout_2 compound; returns interest and principal plus
     * interest.
     */
    private static String[] interest(Activity a, int tab, String benjin, String years, String rate) {
        a.findViewById(tab).performClick();
        set(a, R.id.layout_1_edit1, benjin);
        set(a, R.id.layout_1_edit2, years);
        set(a, R.id.layout_1_edit3, rate);
        a.findViewById(R.id.cal).performClick();
        return new String[]{text(a, R.id.lixi_result), text(a, R.id.benjinlixi_result)};
    }

    @Test
    public void bankInterestSimpleAndCompound() {
        Activity a = Robolectric.buildActivity(BankActivity.class).setup().get();
        assertFalse(a.findViewById(R.id.lixi_result).isShown());
        // 10000 × 3.5% × 2 = 700.
        assertArrayEquals(new String[]{"700.00", "10700.00"}, interest(a, R.id.layout_1, "10000", "2", "3.5"));
        // The percent sign and the results appear only after a calculation.
        assertTrue(a.findViewById(R.id.baifenhao).isShown() && a.findViewById(R.id.lixi_result).isShown());
        // 10000 × 1.1² = 12100, so the interest is 2100.
        assertArrayEquals(new String[]{"2100.00", "12100.00"}, interest(a, R.id.layout_2, "10000", "2", "10"));
    }

    @Test
    public void interestFormulaBranches() {
        Activity a = Robolectric.buildActivity(BankActivity.class).setup().get();
        // empty fields count as 0, in both modes
        assertArrayEquals(new String[]{"0.00", "0.00"}, interest(a, R.id.layout_1, "", "", ""));
        // With the rate empty, the percent sign stays hidden.
        assertFalse(a.findViewById(R.id.baifenhao).isShown());
        // A missing years or rate value leaves the interest at 0 and the total at the principal.
        assertArrayEquals(new String[]{"0.00", "500.00"}, interest(a, R.id.layout_2, "500", "3", ""));
        assertArrayEquals(new String[]{"0.00", "500.00"}, interest(a, R.id.layout_2, "500", "", "4"));
        // results are cut, not rounded, to two places: 0.399 -> 0.39
        assertArrayEquals(new String[]{"0.39", "10.39"}, interest(a, R.id.layout_1, "10", "1", "3.99"));
        // compound adds each year's interest to the principal: 1000 at 5 % for 3 years
        assertArrayEquals(new String[]{"157.62", "1157.62"}, interest(a, R.id.layout_2, "1000", "3", "5"));
        // a part year earns its part of a year's interest: 1100 * 10 % * 0.5 = 55
        assertArrayEquals(new String[]{"155.00", "1155.00"}, interest(a, R.id.layout_2, "1000", "1.5", "10"));
        // nine significant digits of principal are kept
        assertArrayEquals(new String[]{"1234567.89", "124691356.89"}, interest(a, R.id.layout_1, "123456789", "1", "1"));
    }

    @Test
    public void eachUnitTileConverts() {
        // Each row is tile id, title string, a source unit to pick (null keeps the default), then
        // two target units with their expected values for an input of 1. For example, 1 GB is 1024
        // MB and 1024³ × 8 = 8589934592 bits.
        Object[][] cases = {
                {"layout_5_3", R.string.item_cdhs, null, "米(m)", 1000.0, "厘米(cm)", 100000.0},
                {"layout_6_1", R.string.item_mjhs, null, "公顷(ha)", 100.0, "亩", 1500.0},
                {"layout_6_2", R.string.item_zlhs, "千克(kg)", "克(g)", 1000.0, "磅(lb)", 2.20462262},
                {"layout_6_3", R.string.item_tjhs, null, "升(L)", 1000.0, "美制加仑(gal)", 264.172052},
                {"layout_7_2", R.string.item_sdhs, null, "千米/时(km/h)", 3.6, "节(kn)", 1.94384449},
                {"layout_7_3", R.string.item_dlhs, null, "千安(kA)", 1000.0, "毫安(mA)", 1e9},
                {"layout_8_1", R.string.item_yqhs, "标准大气压(atm)", "千帕(kPa)", 101.325, "巴(bar)", 1.01325},
                {"layout_8_2", R.string.item_ccdwhs, "吉字节(GB)", "兆字节(MB)", 1024.0, "比特(bit)", 8589934592.0}};
        for (Object[] c : cases) {
            Activity a = openTile(UnitActivity.class, (String) c[0]);
            assertEquals(a.getString((Integer) c[1]), text(a, R.id.clientName));
            if (c[2] != null) pickUnit(a, (String) c[2]);
            List<String> rows = convert(a, "1");
            // i runs over 3 and 5, the two label/value pairs.
            for (int i = 3; i < 7; i += 2) {
                double want = (Double) c[i + 1];
                // The tolerance is a relative 1e-8 of the expected value, so 1e9 mA may differ by
                // about 10.
                assertEquals(c[0] + " " + c[i], want, value(rows, (String) c[i]), want * 1e-8);
            }
            assertTrue(a.findViewById(R.id.content_layout).isShown());
            // Empty input shows the prompt and hides the list.
            convert(a, "");
            assertTrue(a.findViewById(R.id.no_input).isShown());
            assertFalse(a.findViewById(R.id.content_layout).isShown());
        }
    }

    @Test
    public void temperatureEachUnitConvertsToTheOthers() {
        // Each of the five units is picked in turn, and water's boiling point in it is entered as
        // a whole number.
        Activity a = openTile(WDUnitActivity.class, "layout_7_1");
        assertEquals(a.getString(R.string.item_wdhs), text(a, R.id.clientName));
        String[] units = {"华氏度(°F)", "摄氏度(°C)", "开尔文(K)", "兰氏度(°R)", "列氏度(°Ré)"};
        String[] boiling = {"212.00", "100.00", "373.15", "671.67", "80.00"};
        for (int u = 0; u < 5; u++) {
            // Fahrenheit is the default, so the first round picks nothing.
            if (u > 0) pickUnit(a, units[u]);
            List<String> want = new ArrayList<>();
            // The expected rows are the other four units, in list order, with two decimals.
            for (int i = 0; i < 5; i++) if (i != u) want.add(units[i] + ":" + boiling[i]);
            assertEquals(units[u], want, convert(a, boiling[u].replace(".00", "")));
        }
        // more input decimals show more result decimals; below zero works too
        pickUnit(a, units[0]);
        // -40 is the same in °F and °C; three input decimals give three output decimals.
        assertEquals("摄氏度(°C):-40.000", convert(a, "-40.000").get(0));
        pickUnit(a, units[1]);
        // Absolute zero: -273.15 °C is -459.67 °F.
        assertEquals("华氏度(°F):-459.67", convert(a, "-273.15").get(0));
    }

    @Test
    public void soundMeterAsksRecordsAndShowsResult() throws Exception {
        final AtomicInteger amplitude = new AtomicInteger(1000);
        // Every read fills the buffer with the current amplitude, so the meter sees a constant
        // level.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) amplitude.get());
                return size;
            }
        });
        ActivityController<SoundTestActivity> c = Robolectric.buildActivity(SoundTestActivity.class).setup();
        SoundTestActivity a = c.get();
        // The meter asks for the microphone with request code 1001.
        assertEquals(1001, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.onRequestPermissionsResult(1001, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        a.findViewById(R.id.start_test).performClick();
        // Starting and stopping at once records no reading. The result screen started by that stop
        // finishes itself within 1.6 s.
        a.findViewById(R.id.start_test).performClick(); // no reading: the average is NaN
        Activity none = Robolectric.buildActivity(TestResultActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle(1600);
        assertTrue(none.isFinishing());

        a.findViewById(R.id.start_test).performClick();
        assertEquals(a.getString(R.string.stop_test), text(a, R.id.start_test));
        // Real sleeps let time pass for work that is not driven by the looper clock; idle(0) then
        // runs the posted screen updates.
        Thread.sleep(1300);
        idle(0);
        // After about a second of recording the timer shows 00:01.
        assertEquals("00:01", text(a, R.id.time_text));
        assertEquals(0f, a.findViewById(R.id.image_cursor).getRotation(), 0.01f); // 60 dB
        amplitude.set(100);
        Thread.sleep(400);
        idle(0);
        // A tenfold lower amplitude drops the level from 60 to 40 dB and turns the cursor from 0
        // to -40 degrees, 2 degrees per dB.
        assertEquals(-40f, a.findViewById(R.id.image_cursor).getRotation(), 0.01f); // 40 dB

        a.findViewById(R.id.start_test).performClick();
        // Stopping resets the timer and starts the result screen.
        assertEquals("00:00", text(a, R.id.time_text));
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), it.getComponent().getClassName());
        // Both levels seen, 40.0 and 60.0 dB, appear in result_data_two.
        assertTrue(it.getStringExtra("result_data_two").matches(".* 40\\.0dB .* 60\\.0dB"));
        c.pause().stop().destroy();

        float ave = Float.parseFloat(it.getStringExtra("result_ave"));
        // The average falls strictly between the two levels.
        assertTrue(ave > 40 && ave < 60);
        Activity r = Robolectric.buildActivity(TestResultActivity.class, it).setup().get();
        idle(1600);
        TextView big = r.findViewById(R.id.result_data_image);
        assertEquals(it.getStringExtra("result_ave") + "dB", big.getText().toString());
        // This average is shown in result_one_color.
        assertEquals(r.getResources().getColor(R.color.result_one_color), big.getCurrentTextColor());
        assertEquals(it.getStringExtra("result_data_one"), text(r, R.id.result_data_text_one));

        // A decimal comma must not break reading the level.
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        c = Robolectric.buildActivity(SoundTestActivity.class).setup();
        Thread.sleep(400);
        idle(0);
        assertEquals(-40f, c.get().findViewById(R.id.image_cursor).getRotation(), 0.01f);
        c.get().findViewById(R.id.start_test).performClick();
        c.pause().stop().destroy();
        idle(0);
        Thread.sleep(1300);
        // After destroy, no timer task is left on the main looper.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle()); // no timer tick after destroy
    }
}
