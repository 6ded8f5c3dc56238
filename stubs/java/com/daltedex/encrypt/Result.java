// Stand-in for the result type of the encryption SDK (not public): code 0 means success and data
// holds the encrypted or decrypted text.
package com.daltedex.encrypt;

public class Result {

    public static final int OK = 0;
    public static final int NO_KEY = 1;
    public static final int FAILED = 2;

    public final int code;
    public final String data;

    public Result(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
