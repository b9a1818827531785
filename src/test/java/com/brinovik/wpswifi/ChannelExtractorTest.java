/*
 * Probes each band's edges: 2412 → (2412 - 2407) / 5 = 1, the lone 2484 → 14, 5825 → 825 / 5 =
 * 165, 7115 → 1165 / 5 = 233, and 900, in no band, → -1.
 */
package com.brinovik.wpswifi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChannelExtractorTest {

    @Test
    public void channelOfEachBand() {
        assertEquals(1, ChannelExtractor.getChannelFromFrequency(2412));
        assertEquals(13, ChannelExtractor.getChannelFromFrequency(2472));
        assertEquals(14, ChannelExtractor.getChannelFromFrequency(2484));
        assertEquals(165, ChannelExtractor.getChannelFromFrequency(5825));
        assertEquals(1, ChannelExtractor.getChannelFromFrequency(5955));
        assertEquals(233, ChannelExtractor.getChannelFromFrequency(7115));
        assertEquals(-1, ChannelExtractor.getChannelFromFrequency(900));
    }
}
