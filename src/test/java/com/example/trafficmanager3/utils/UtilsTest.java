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
}
