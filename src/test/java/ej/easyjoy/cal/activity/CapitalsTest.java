/*
 * Checks Upper2Activity, which writes a money amount in formal Chinese capital numerals. Each case
 * types an amount, taps cal and reads the result view.
 */
package ej.easyjoy.cal.activity;

import static ej.easyjoy.cal.activity.ToolViews.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ej.fghtfg.rtgth.ujtyiyty.R;

@RunWith(RobolectricTestRunner.class)
public class CapitalsTest {
    private Activity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(Upper2Activity.class).setup().get();
    }

    /**
     * Types the amount, taps the button and returns what the result view then shows.
     */
    private String upper(String amount) {
        ((TextView) a.findViewById(R.id.input)).setText(amount);
        a.findViewById(R.id.cal).performClick();
        return text(a, R.id.result);
    }

    @Test
    public void amountsInCapitals() {
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", upper("1234.56"));
        assertEquals("壹佰元整", upper("100"));
        // A run of zero digits between 亿 and the units is written as a single 零.
        assertEquals("壹亿零壹元整", upper("100000001"));
        // Empty input gives a prompt instead of a result.
        assertEquals("请输入金额", upper(""));
    }

    @Test
    public void zerosGroupsAndDecimals() {
        assertEquals("零元整", upper("0"));
        assertEquals("壹拾万零壹佰元整", upper("100100"));
        // Within a 万 group the zeros before the 1 become a single 零, and the empty 千 group is
        // skipped.
        assertEquals("壹亿零壹万元整", upper("100010000"));
        // Twelve nines fill the 亿, 万 and units groups.
        assertEquals("玖仟玖佰玖拾玖亿玖仟玖佰玖拾玖万玖仟玖佰玖拾玖元整", upper("999999999999"));
        assertEquals("壹元伍角", upper("1.5"));
        // A zero 角 before the 分 is written as 零.
        assertEquals("壹元零伍分", upper("1.05"));
        // With no whole units, only the 分 part is shown.
        assertEquals("伍分", upper("0.05"));
    }
}
