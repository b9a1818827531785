package com.brinovik.wpswifi;

/**
 * Turns a Wi-Fi frequency in MHz into its channel number.
 */
public class ChannelExtractor {

    /** Returns -1 for a frequency outside the 2.4, 5 and 6 GHz bands. */
    public static int getChannelFromFrequency(int frequency) {
        if (frequency == 2484) {
            return 14;
        } else if (frequency >= 2412 && frequency < 2484) {
            return (frequency - 2407) / 5;
        } else if (frequency >= 5000 && frequency <= 5900) {
            return (frequency - 5000) / 5;
        } else if (frequency >= 5955 && frequency <= 7115) {
            return (frequency - 5950) / 5;
        }
        return -1;
    }
}
