// Stands in for the app's backend server: paging, times and amounts shared by its handlers.
package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pages of ten as the list screens read them ({results: [...]}), the server's time format, money as text, HTML pages. */
final class Pages {
    static final int SIZE = 10;

    private Pages() {
    }

    /** The page number the call asks for: "pageNo" (or "pageNum"), 1 when absent or not a number. */
    static int pageNo(Request r) {
        String n = r.str("pageNo").isEmpty() ? r.str("pageNum") : r.str("pageNo");
        return n.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(n)) : 1;
    }

    /** That page of the rows: {results: [...]}, empty past the end. */
    static Map<String, Object> page(List<?> rows, Request r) {
        int from = (pageNo(r) - 1) * SIZE;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < rows.size() && i < from + SIZE; i++) {
            page.add(rows.get(i));
        }
        Map<String, Object> result = new HashMap<>();
        result.put("results", page);
        return result;
    }

    /** Now, "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return format(new Date());
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /** The time that many months after the given one ("yyyy-MM-dd HH:mm:ss"). */
    static String plusMonths(String time, int months) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
            c.add(Calendar.MONTH, months);
            return format(c.getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /** An amount the user typed: digits with at most two decimals, else null. */
    static BigDecimal amount(String text) {
        return text != null && text.matches("\\d{1,9}(\\.\\d{1,2})?") ? new BigDecimal(text).setScale(2) : null;
    }

    /** Money as the app shows it: two decimals. */
    static String text(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A page that a web view of the app loads: the title over the body's HTML. */
    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** Text put in a page, its HTML characters escaped. */
    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
