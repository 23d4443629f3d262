/*
 * A mutable holder for one int value, check, which is zero until set.
 */
package com.example.trafficmanager3.entity.eventBus;

public class PayResult {
    private int check;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
