package com.example.trafficmanager3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void phoneTypeFollowsCarrierPrefix() {
        assertEquals(1, Utils.getPhoneType("13800138000"));
        assertEquals(1, Utils.getPhoneType("13412345678"));
        assertEquals(2, Utils.getPhoneType("18612345678"));
        assertEquals(3, Utils.getPhoneType("18912345678"));
        assertEquals(4, Utils.getPhoneType("13491234567"));
        assertEquals(-1, Utils.getPhoneType("17012345678"));
    }

    @Test
    public void malformedPhoneIsRejected() {
        assertTrue(Utils.isPhoneNumber("13800138000"));
        assertFalse(Utils.isPhoneNumber("1380013800"));
        assertFalse(Utils.isPhoneNumber("138001380001"));
        assertFalse(Utils.isPhoneNumber("12800138000"));
        assertFalse(Utils.isPhoneNumber("1380013800a"));
        assertFalse(Utils.isPhoneNumber(null));
        assertEquals(-1, Utils.getPhoneType("1380013800"));
    }

    /** NaviActivity shows a camera's picture when the car is closer than 100 m: metres, longitude first. */
    @Test
    public void distanceIsInMetresWithLongitudeFirst() {
        assertEquals(1113, Utils.distance(117.2, 39.1, 117.2, 39.11), 1);
        assertEquals(864, Utils.distance(117.2, 39.1, 117.21, 39.1), 1);
        assertEquals(4274, Utils.distance(117.2108, 39.1363, 117.176, 39.109), 1);
        assertTrue(Utils.distance(117.2056, 39.1204, 117.2056, 39.1212) < 100);
        assertFalse(Utils.distance(117.2056, 39.1204, 117.2056, 39.1214) < 100);
    }

    /** The bus and walk lengths of a transit path: metres below a kilometre, else kilometres to one place. */
    @Test
    public void metresBecomeKilometresFromOneKilometre() {
        assertEquals("0米", Utils.m2km(0));
        assertEquals("999米", Utils.m2km(999.9f));
        assertEquals("1.0公里", Utils.m2km(1000));
        assertEquals("4.3公里", Utils.m2km(4269));
    }
}
