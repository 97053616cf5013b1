// Stands in for the app's backend server: the answer of one protocol call.
package server;

/** resultCode, resultMsg and result of an answer; the result is written with Gson (field names are keys). */
public final class Answer {
    public final String resultCode;
    public final String resultMsg;
    public final Object result;

    private Answer(String resultCode, String resultMsg, Object result) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.result = result;
    }

    public static Answer ok(Object result) {
        return new Answer("success", "操作成功", result);
    }

    public static Answer ok(String msg, Object result) {
        return new Answer("success", msg, result);
    }

    public static Answer error(String msg) {
        return new Answer("error", msg, null);
    }

    /** The account has signed in on another device since this device did. */
    static Answer offLine() {
        return new Answer("off_line", "您的账号已在其他设备登录", null);
    }
}
