package ixdafen.lingxiu.com.ixdafen.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Lets a money field take only an amount: digits with at most one point and two decimals, no
 * leading zero before another digit. A point typed into an empty field becomes "0.".
 */
public class CashierInputFilter implements InputFilter {

    private final Pattern amount;

    public CashierInputFilter() {
        this("(0|[1-9][0-9]*)?(\\.[0-9]{0,2})?");
    }

    /** @param amount what the whole field may hold */
    protected CashierInputFilter(String amount) {
        this.amount = Pattern.compile(amount);
    }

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
        if (!amount.matcher(text).matches()) {
            return "";
        }
        return typed.equals(source.subSequence(start, end).toString()) ? null : typed;
    }
}
