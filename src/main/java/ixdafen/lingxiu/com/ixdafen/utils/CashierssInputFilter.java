package ixdafen.lingxiu.com.ixdafen.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets a mileage field (in 万公里) take only a number: digits with at most one point and two
 * decimals, no leading zero before another digit, and at most three digits before the point, so
 * up to 999.99万公里. A point typed into an empty field becomes "0.".
 */
public class CashierssInputFilter implements InputFilter {

    private static final Pattern MILEAGE = Pattern.compile("(0|[1-9][0-9]{0,2})?(\\.[0-9]{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String typed = source.subSequence(start, end).toString();
        if (typed.isEmpty()) {
            // deleting is always allowed
            return null;
        }
        String text = dest.subSequence(0, dstart) + typed + dest.subSequence(dend, dest.length());
        if (text.startsWith(".") && dstart == 0) {
            typed = "0" + typed;
            text = "0" + text;
        }
        if (!MILEAGE.matcher(text).matches()) {
            return "";
        }
        return typed.equals(source.subSequence(start, end).toString()) ? null : typed;
    }
}
