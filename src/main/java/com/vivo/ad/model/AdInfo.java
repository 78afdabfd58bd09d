package com.vivo.ad.model;

/** A click on an ad: the ad's id, the click point and the clicked area. */
public class AdInfo {
    private final String id;
    private int clickX;
    private int clickY;
    private boolean enabled;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public AdInfo(String id) {
        this.id = id;
    }

    public void setClickX(int clickX) {
        this.clickX = clickX;
    }

    public void setClickY(int clickY) {
        this.clickY = clickY;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
