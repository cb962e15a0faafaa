/*
 * Pins down the rules Evaluator.evaluate applies: operator rank, associativity, percent,
 * degree-based functions, result formatting, and which inputs throw IllegalArgumentException.
 */
package ej.easyjoy.cal.activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The rules the calculators' "=" rests on. */
public class EvaluatorTest {

    /**
     * Takes input/expected pairs; the input doubles as the failure message.
     */
    private static void check(String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals(pairs[i], pairs[i + 1], Evaluator.evaluate(pairs[i]));
        }
    }

    @Test
    public void precedenceParenthesesAndPercent() {
        // -2^2 is -4, so unary minus binds weaker than ^. 2^3^2 is 2^9 = 512, so ^ groups right.
        // 8÷4÷2 is 1, so ÷ groups left. 1÷3 is cut to twelve digits.
        check("12+3×4", "24", "2−3×4", "-10", "8÷4÷2", "1", "-2^2", "-4", "2^3^2", "512",
                "(2+3)×4", "20", "((1+2))×(3−1)", "6", "50%×8", "4", "200×5%", "10", "(10+40)%", "0.5",
                "0.1+0.2", "0.3", "1÷3", "0.333333333333", "5−−3", "8");
    }

    @Test
    public void functionsInDegreesAndResultsReadBack() {
        // Results keep twelve significant digits and switch to E notation when large. Strings such
        // as "2.43290200818E+18" are read back as input.
        check("sin30", "0.5", "cos60", "0.5", "tan45", "1", "sin180", "0", "sin⁻¹0.5", "30",
                "cos⁻¹0", "90", "tan⁻¹1", "45", "√16", "4", "√16+9", "13", "lne", "1", "log1000", "3",
                "5!", "120", "0!", "1", "2×π", "6.28318530718", "20!", "2.43290200818E+18",
                "2.43290200818E+18÷1E+18", "2.43290200818", "1E-10×2", "2E-10");
    }

    @Test
    public void errorsThrow() {
        // "2π" fails, so a number directly before π is not taken as a product. 171! and 10^400 are
        // expected to fail as too large.
        String[] bad = {"1÷0", "(2+", "2+", "2)", "×3", "", "1.2.3", "√-4", "ln0", "log−1", "sin⁻¹2",
                "tan90", "(-1)!", "2.5!", "171!", "10^400", "2π"};
        for (String text : bad) {
            try {
                Evaluator.evaluate(text);
                fail(text);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
