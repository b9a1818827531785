/*
 * Stand-in for the Google Mobile Ads SDK, which the package registry doesn't serve: only the
 * members that the app calls, serving no real ads.
 */
package com.google.android.gms.ads;

public class AdError {
}
