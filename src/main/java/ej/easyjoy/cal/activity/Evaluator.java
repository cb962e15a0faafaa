package ej.easyjoy.cal.activity;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Evaluates the calculators' display text for BzFragment and KxFragment: + − × ÷ with the usual
 * precedence, ( ), postfix % (divides by 100) and !, ^ (right-associative), prefix minus, √ and the
 * functions below (angles in degrees), π and e. Malformed text, division by zero and domain errors
 * throw IllegalArgumentException.
 */
public class Evaluator {

    /** Prefix functions as they appear in the display; "sin⁻¹" must come before "sin". */
    public static final String[] FUNCTIONS = {"sin⁻¹", "cos⁻¹", "tan⁻¹", "sin", "cos", "tan", "ln", "log", "√"};

    private String mText;
    private int mPos;

    private Evaluator(String text) {
        mText = text;
    }

    /**
     * Returns the value rounded to 12 significant digits, e.g. "12+3×4" gives "24"; very large or
     * small values come in the "1.5E+20" form, which this class reads back.
     */
    public static String evaluate(String text) {
        Evaluator evaluator = new Evaluator(text);
        double value = evaluator.sum();
        if (evaluator.mPos < text.length() || Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(text);
        }
        BigDecimal decimal = new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros();
        if (Math.abs(value) >= 1e15 || (value != 0 && Math.abs(value) < 1e-9)) {
            return decimal.toString();
        }
        return decimal.toPlainString();
    }

    private boolean eat(char c) {
        if (mPos < mText.length() && mText.charAt(mPos) == c) {
            mPos++;
            return true;
        }
        return false;
    }

    private double sum() {
        double value = product();
        while (true) {
            if (eat('+')) {
                value += product();
            } else if (eat('-') || eat('−')) {
                value -= product();
            } else {
                return value;
            }
        }
    }

    private double product() {
        double value = unary();
        while (true) {
            if (eat('×')) {
                value *= unary();
            } else if (eat('÷')) {
                double divisor = unary();
                if (divisor == 0) {
                    throw new IllegalArgumentException("division by zero");
                }
                value /= divisor;
            } else {
                return value;
            }
        }
    }

    private double unary() {
        if (eat('-') || eat('−')) {
            return -unary();
        }
        for (String function : FUNCTIONS) {
            if (mText.startsWith(function, mPos)) {
                mPos += function.length();
                return apply(function, unary());
            }
        }
        double value = postfix();
        return eat('^') ? Math.pow(value, unary()) : value;
    }

    private double postfix() {
        double value = primary();
        while (true) {
            if (eat('%')) {
                value /= 100;
            } else if (eat('!')) {
                if (value < 0 || value > 170 || value != Math.floor(value)) {
                    throw new IllegalArgumentException("n!");
                }
                double factorial = 1;
                for (int i = 2; i <= value; i++) {
                    factorial *= i;
                }
                value = factorial;
            } else {
                return value;
            }
        }
    }

    private double primary() {
        if (eat('(')) {
            double value = sum();
            if (!eat(')')) {
                throw new IllegalArgumentException("missing )");
            }
            return value;
        }
        if (eat('π')) {
            return Math.PI;
        }
        if (eat('e')) {
            return Math.E;
        }
        int start = mPos;
        while (mPos < mText.length() && "0123456789.".indexOf(mText.charAt(mPos)) >= 0) {
            mPos++;
        }
        // The exponent of a result shown as "1.5E+20".
        if (mPos > start && eat('E')) {
            if (!eat('+')) {
                eat('-');
            }
            while (mPos < mText.length() && Character.isDigit(mText.charAt(mPos))) {
                mPos++;
            }
        }
        // An empty or doubled-point number throws NumberFormatException, an IllegalArgumentException.
        return Double.parseDouble(mText.substring(start, mPos));
    }

    private static double apply(String function, double x) {
        double radians = Math.toRadians(x);
        switch (function) {
            case "sin":
                return round(Math.sin(radians));
            case "cos":
                return round(Math.cos(radians));
            case "tan":
                if (round(Math.cos(radians)) == 0) {
                    throw new IllegalArgumentException("tan");
                }
                return round(Math.sin(radians)) / round(Math.cos(radians));
            case "sin⁻¹":
                return Math.toDegrees(Math.asin(x));
            case "cos⁻¹":
                return Math.toDegrees(Math.acos(x));
            case "tan⁻¹":
                return Math.toDegrees(Math.atan(x));
            case "ln":
                return Math.log(x);
            case "log":
                return Math.log10(x);
            default:
                return Math.sqrt(x);
        }
    }

    /** Drops the binary noise of degree conversion, so sin 180 is 0 and cos 90 is exactly 0. */
    private static double round(double value) {
        return Math.rint(value * 1e15) / 1e15;
    }
}
