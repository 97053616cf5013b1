// Stand-in for the IM cloud SDK (io.rong.imlib), which no registry serves: the callback types and the
// connection states of the IM client.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The token was empty or not accepted. */
        public abstract void onTokenIncorrect();
    }
}
