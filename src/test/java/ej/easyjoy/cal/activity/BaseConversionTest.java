/*
 * Drives the base-conversion screen of SystemActivity the way a user does: type into the input,
 * tap convert, and read the result list back as "base:value" rows through ToolViews. The source
 * base is switched through the menu opened from show_layout. Until one is picked, binary is in
 * force, which is why the first convert reads "1010" as binary. Each test gets a fresh activity,
 * so the base never leaks from one test into the next.
 */
package ej.easyjoy.cal.activity;

import static ej.easyjoy.cal.activity.ToolViews.idle;
import static ej.easyjoy.cal.activity.ToolViews.pick;
import static ej.easyjoy.cal.activity.ToolViews.rows;
import static ej.easyjoy.cal.activity.ToolViews.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import ej.fghtfg.rtgth.ujtyiyty.R;

@RunWith(RobolectricTestRunner.class)
public class BaseConversionTest {
    /**
     * Rebuilt before every test, so each test starts in binary with an empty input.
     */
    private Activity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(SystemActivity.class).setup().get();
        // Runs posted work so the first layout and list setup are finished before any click.
        idle();
    }

    /**
     * Opens the base menu, taps the label and checks the header now names it, so the next convert
     * reads the input in that base.
     */
    private void base(String name) {
        a.findViewById(R.id.show_layout).performClick();
        pick(name);
        assertEquals(name, text(a, R.id.item));
    }

    /**
     * Returns the rows in display order, one for every base except the one picked, so index 1 is
     * decimal in binary mode and index 2 is decimal in base 32.
     */
    private List<String> convert(String input) {
        ((TextView) a.findViewById(R.id.input)).setText(input);
        a.findViewById(R.id.convert).performClick();
        return rows((RecyclerView) a.findViewById(R.id.content_layout));
    }

    @Test
    public void binaryAndHexConvertEmptyAsks() {
        assertEquals(Arrays.asList("八进制:12", "十进制:10", "十六进制:A", "三十二进制:A"), convert("1010"));
        base("十六进制");
        assertEquals(Arrays.asList("二进制:11111111", "八进制:377", "十进制:255", "三十二进制:7V"), convert("ff"));
        // Lower-case hex is written back into the input upper-cased once it is converted.
        assertEquals("FF", text(a, R.id.input));
        // An empty input gives no rows; the prompt view takes the list's place instead.
        convert("");
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_input).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void eachBaseReadsItsDigits() {
        // "1x01" loses the x and is read as binary 101, which is 5.
        assertEquals("十进制:5", convert("1x01").get(1)); // a digit not of the base is dropped
        base("八进制");
        assertEquals(Arrays.asList("二进制:1111", "十进制:15", "十六进制:F", "三十二进制:F"), convert("17"));
        base("十进制");
        assertEquals(Arrays.asList("二进制:100000", "八进制:40", "十六进制:20", "三十二进制:10"), convert("32"));
        base("三十二进制");
        assertEquals(Arrays.asList("二进制:11111", "八进制:37", "十进制:31", "十六进制:1F"), convert("v"));
        // Base 32 needs letters as digits, so the field takes plain text rather than numbers.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) a.findViewById(R.id.input)).getInputType());
        // "AV" is 10 × 32 + 31 = 351.
        assertEquals("十进制:351", convert("av").get(2)); // upper-cased to "AV" and still read
        // a 13th digit is dropped: 13 base-32 digits can pass the long
        assertEquals("十进制:1152921504606846975", convert("vvvvvvvvvvvvv").get(2));
    }
}
