// Stand-in for the request description of the encryption SDK (not public): the API path, the
// method, a header string and the payload to encrypt or decrypt.
package com.daltedex.encrypt;

public class ReqInfo {

    public final String url;
    public final String method;
    public final String header;
    public final String body;

    public ReqInfo(String url, String method, String header, String body) {
        this.url = url;
        this.method = method;
        this.header = header;
        this.body = body;
    }
}
