/*
 * Robolectric tests of GuanXiActivity's kinship keypad. Each test builds the screen in setUp,
 * presses keys by id and reads the result text after the main looper drains. Two tests also take
 * the click listener from the fu key, cast it to ButtonListener, and call getNext and getFanResult
 * on it directly. Before those direct calls they set the static RelativeCalculater.now, because
 * both helpers work from that value rather than from the screen.
 */
package com.zenravik.rel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ej.easyjoy.cal.activity.GuanXiActivity;
import ej.fghtfg.rtgth.ujtyiyty.R;

@RunWith(RobolectricTestRunner.class)
public class RelativesTest {
    private Activity activity;
    private TextView input;
    private TextView result;
    private ButtonListener listener;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so every view and click listener exists before
        // the first press.
        activity = Robolectric.buildActivity(GuanXiActivity.class).setup().get();
        input = activity.findViewById(R.id.input);
        result = activity.findViewById(R.id.result);
        // The listener is read from the fu key's shadow and cast, so its helper methods can be
        // called without pressing any keys.
        listener = (ButtonListener) shadowOf((View) activity.findViewById(R.id.fu)).getOnClickListener();
    }

    /**
     * Clicks the ids in the order given and returns the result text even while the result view is
     * hidden.
     */
    private String press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        // Runs the work the clicks posted to the main looper; without it the result text could
        // still show the previous value.
        shadowOf(Looper.getMainLooper()).idle();
        return result.getText().toString();
    }

    @Test
    public void keysGiveTitles() {
        // Each key adds one step to the input line, and the equal key then shows the title for the
        // whole chain.
        assertEquals("爷爷", press(R.id.fu, R.id.fu, R.id.equal));
        assertEquals("我的爸爸的爸爸", input.getText().toString());
        // A long click on the input area copies the chain and its title, joined by a newline, to
        // the clipboard.
        activity.findViewById(R.id.input_layout).performLongClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我的爸爸的爸爸\n爷爷", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Clear resets the input to the starting 我 and hides the result view.
        press(R.id.clear);
        assertEquals("我", input.getText().toString());
        assertEquals(View.GONE, result.getVisibility());
        assertEquals("舅舅", press(R.id.mu, R.id.xiong, R.id.equal));
        press(R.id.clear);
        assertEquals("岳父", press(R.id.qi, R.id.fu, R.id.equal));
        press(R.id.clear);

        // Two spouse steps that imply the same sex give the same_sex message and disable the er
        // key until the step is undone.
        assertEquals(activity.getString(R.string.same_sex), press(R.id.fu, R.id.zhangfu));
        assertFalse(activity.findViewById(R.id.er).isEnabled());
        // Back removes only the last step and re-enables the keys that the same_sex dead end had
        // disabled.
        assertEquals("爸爸", press(R.id.back));
        assertEquals("我的爸爸", input.getText().toString());
        assertTrue(activity.findViewById(R.id.er).isEnabled());
        press(R.id.clear);

        // Hucha swaps the direction: the input shows the callme text and the result shows what the
        // relative reached calls me; a second hucha swaps it back.
        assertEquals("侄子/侄女", press(R.id.fu, R.id.xiong, R.id.hucha));
        assertEquals(activity.getString(R.string.callme), input.getText().toString());
        assertEquals("伯父", press(R.id.hucha));
        press(R.id.clear);
        // A step key pressed while swapped returns to the forward view and extends the chain.
        assertEquals("曾祖母", press(R.id.fu, R.id.fu, R.id.hucha, R.id.mu));
        assertEquals("我的爸爸的爸爸的妈妈", input.getText().toString());
        press(R.id.clear);

        // Four steps up go past the table, showing tips_too_fra and disabling fu.
        assertEquals(activity.getString(R.string.tips_too_fra),
                press(R.id.fu, R.id.fu, R.id.fu, R.id.fu));
        assertFalse(activity.findViewById(R.id.fu).isEnabled());
        // setUp builds a new activity and a new listener, and the next press starts again from the
        // single-step chain.
        setUp(); // a new screen, as after a rotation, starts again from 我
        assertEquals("爸爸", press(R.id.fu, R.id.equal));
    }

    @Test
    public void getNextBranches() {
        // several candidates: each is followed, repeats dropped
        assertEquals("哥哥/我/弟弟", press(R.id.fu, R.id.er));
        // getNext reads this static value, so it must be set before the call.
        RelativeCalculater.now = "哥哥/我/弟弟";
        // The results keep the order of the candidates and are joined with "/".
        assertEquals("嫂子/妻子/弟媳", listener.getNext("妻"));
        assertEquals("嫂子/妻子/弟媳", press(R.id.qi));
        // same sex in the table
        RelativeCalculater.now = "爸爸";
        assertEquals(activity.getString(R.string.same_sex), listener.getNext("夫"));
        // a candidate with no entry fails the whole step
        RelativeCalculater.now = "我/曾祖父";
        assertEquals(activity.getString(R.string.tips_too_fra), listener.getNext("父"));
        // a dead end in the table itself
        press(R.id.clear);
        assertEquals(activity.getString(R.string.tips_too_fra), press(R.id.qi, R.id.fu, R.id.xiong));
        // back step over a dead end restores the previous title and unlocks the keys
        assertEquals("岳父", press(R.id.back));
        assertTrue(activity.findViewById(R.id.xiong).isEnabled());
        assertEquals("我的妻子的爸爸", input.getText().toString());
        // back over the only step returns to 我
        press(R.id.back);
        press(R.id.back);
        assertEquals("我", input.getText().toString());
        assertEquals(View.GONE, result.getVisibility());
    }

    @Test
    public void getFanResultBranches() {
        // max == 0 keeps every alternative: a father calls me 儿子 or 女儿
        press(R.id.fu);
        assertEquals("儿子/女儿", listener.getFanResult("我", 0));
        // sex 0 before the step picks the first half (弟), sex 1 the second (女)
        press(R.id.clear, R.id.fu, R.id.xiong);
        assertEquals("侄子/侄女", listener.getFanResult("我", 1));
        press(R.id.clear, R.id.qi, R.id.fu);
        assertEquals("女婿", listener.getFanResult("我", 1));
        // a single reverse key (夫) is followed directly
        press(R.id.clear, R.id.er, R.id.qi);
        assertEquals("公公/婆婆", listener.getFanResult("我", 1));
        // dead ends pass through
        String far = activity.getString(R.string.tips_too_fra);
        assertEquals(far, listener.getFanResult(far, 1));
        assertEquals(far, listener.getFanResult("亲家公", 1));
    }
}
