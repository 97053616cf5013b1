/*
 * Date and text-input helpers. getTimeData shows a date-picker dialog that writes the chosen date
 * as yyyy-MM-dd into a TextView. isAfterToday compares such a string with the current date.
 * stringFilter, filterChinese and filterEjimo strip unwanted characters from text. getTimeData
 * keeps the last chosen date in data1, which is reset to null when the dialog opens or is
 * cancelled.
 */
package ixdafen.lingxiu.com.ixdafen.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ixdafen.lingxiu.com.ixdafen.R;

public class MyTimeDialog {
    private static MyTimeDialog my;
    private Context mContent;

    private String data1;

    /**
     * 构造自定义Dialog
     *
     * @param context
     */

    public MyTimeDialog(Context context) {
        this.mContent = context;
    }

    /**
     * Returns a new instance on every call, so nothing is shared between callers.
     */
    public static MyTimeDialog getInstance(Context context) {
        return new MyTimeDialog(context);
    }

    /**
     * 弹出日期选择Dialog
     *
     * @param tv 显示所选日期的TextView
     * @說明 此方法实现往Dialog中添加布局 并设置监听
     */
    public void getTimeData(final TextView tv) {
        data1 = null;
        AlertDialog.Builder ab = new AlertDialog.Builder(mContent);
        // The picker starts on the current date.
        final Calendar c = Calendar.getInstance();
        final AlertDialog alertDialog = ab.create();
        View view = LayoutInflater.from(mContent).inflate(R.layout.data_picker, null);
        final DatePicker dp = (DatePicker) view.findViewById(R.id.datepicker1);
        dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        });
        alertDialog.setView(view);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                data1 = null;
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String month1 = "0";
                // getMonth is zero-based, so values 0 to 8 mean months 1 to 9 and need a leading
                // zero; for example, getMonth 2 gives "03" and getMonth 10 gives "11".
                if (dp.getMonth() < 9) {
                    month1 = month1 + (dp.getMonth() + 1);
                } else {
                    month1 = String.valueOf(dp.getMonth() + 1);
                }
                String year1 = null;
                // Days below 10 are zero-padded (5 becomes "05"), so the text matches the
                // yyyy-MM-dd pattern that isAfterToday parses.
                String day = dp.getDayOfMonth() < 10 ? "0" + dp.getDayOfMonth() : String.valueOf(dp.getDayOfMonth());
                year1 = String.valueOf(dp.getYear());
                data1 = year1 + "-" + month1 + "-" + day;
                tv.setText(data1);
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * 判断日期是否在今天之后
     *
     * @param data1 yyyy-MM-dd 格式的日期
     * @return
     */
    public boolean isAfterToday(String data1) {
        boolean isAfterToday = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = sdf.parse(data1);
            // Formatting the current time and parsing it back drops the time of day, so the
            // comparison is by calendar date and a string equal to today yields false.
            String toDayStr = sdf.format(System.currentTimeMillis());
            Date toDay = sdf.parse(toDayStr);
            if (date.after(toDay)) {
                isAfterToday = true;
            } else {
                isAfterToday = false;
            }
        } catch (ParseException e) {
            // Unparseable input shows a toast, and the method then returns false.
            ToastUtil.showMessage(mContent, "输入字符错误");
        }
        return isAfterToday;
    }

    /**
     * 只保留字母、数字、汉字和标点
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Removes every character that is not an ASCII letter, a digit, a CJK ideograph in
        // U+4E00–U+9FA5 or Unicode punctuation, then trims; for example, "ab c😀!" becomes "abc!"
        // because both the space and the emoji are removed.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\\p{P}]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(str).replaceAll("").trim();
    }

    public static String filterChinese(String chin) {
        // Keeps only CJK ideographs in that range; for example, "a中b文1" becomes "中文".
        chin = chin.replaceAll("[^\\u4e00-\\u9fa5]", "");
        return chin;
    }

    /************************************
     * 监听输入，过滤表情等不允许的字符
     *
     */
    public void filterEjimo(final EditText cx) {
        cx.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is compared, so leading or trailing spaces alone never trigger
                // a rewrite.
                String str = cx.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    String str1 = stringFilter(str);
                    if (!str.equals(str1)) {
                        // setText fires this listener again, but the filtered text passes the
                        // filter unchanged, so the second pass stops at the equality test.
                        cx.setText(str1);

                        // The cursor is moved to the end because setText would otherwise reset it.
                        cx.setSelection(str1.length());//光标置尾
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }


}
