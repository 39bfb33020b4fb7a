package com.ushareit.ads.base;

/** Stand-in for the maker's ad error: a code and a message. */
public class AdException extends Exception {
    private final int code;

    public AdException(int code) {
        this(code, null);
    }

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
