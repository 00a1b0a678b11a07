/*
 * Checks the time helpers of Utils: percentage from position and length, timer text with and
 * without hours, and position from a percentage.
 */
package com.sybetec;

import com.sybetec.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void percentageTimerTextAndPositionFromTheBar() {
        // 65000 of 180000 ms is 36.1 percent, truncated to 36. A zero length gives 0 instead of
        // dividing by zero.
        assertEquals(36, Utils.getProgressPercentage(65000, 180000));
        assertEquals(0, Utils.getProgressPercentage(5000, 0));
        // 185999 ms is 185 whole seconds, so the leftover milliseconds are dropped: 3:05. 3723000
        // ms is 1 h 2 min 3 s, so hours appear only when present.
        assertEquals("3:05", Utils.milliSecondsToTimer(185999));
        assertEquals("1:02:03", Utils.milliSecondsToTimer(3723000));
        assertEquals(90000, Utils.progressToTimer(50, 180000));
        assertEquals(3600000, Utils.progressToTimer(100, 3600000));
    }
}
