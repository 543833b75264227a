/*
 * Holds a host and port and renders them as host:port, e.g. "a" and 8080 give "a:8080".
 */
package app;

public final class Endpoint implements Address {

    private String host;

    private int port;

    public Endpoint(String str, int portNumber) {
        host = str;
        port = portNumber;
    }

    @Override
    public final String toString() {
        return new StringBuffer().append(host).append(":").append(port)
                .toString();
    }
}
