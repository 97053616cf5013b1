// Stands in for the app's backend server: one serviceName.method handler of the protocol.
package server;

/** One serviceName.method of the protocol, registered in {@link AppServer}'s handler table. */
public interface Handler {
    Answer handle(Request request);
}
