/*
 * Carries the debug server host and port, set through a chaining builder and copied into the
 * object by build().
 */
package com.daltedex.dialer.base.baseutil.net;

/**
 * Server settings; debugServer and debugPort make NetHandler's base URL in debug-server mode.
 */
public class RequestConfig {
    public String debugServer;
    public int debugPort;

    private RequestConfig(RequestConfigBuilder builder) {
        debugServer = builder.debugServer;
        debugPort = builder.debugPort;
    }

    public static class RequestConfigBuilder {
        /**
         * Left unset, debugServer stays null and debugPort 0, and NetUtils.host puts both into its
         * debug URL as they are.
         */
        private String debugServer;
        private int debugPort;

        public RequestConfigBuilder debugServer(String server) {
            debugServer = server;
            return this;
        }

        public RequestConfigBuilder debugPort(int port) {
            debugPort = port;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
