/*
 * Stand-in for the Google Mobile Ads SDK, which the package registry doesn't serve: only the
 * members that the app calls, serving no real ads.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
