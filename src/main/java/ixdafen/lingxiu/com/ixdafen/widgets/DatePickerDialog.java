package ixdafen.lingxiu.com.ixdafen.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A date dialog for choosing a year and a month: the framework's date dialog with its day column
 * hidden where the picker shows columns. The chosen date reaches the OnDateSetListener (the
 * framework's) when the user confirms.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public DatePickerDialog(Context context, int themeResId, OnDateSetListener listener,
                            int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : getDatePicker().findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
}
