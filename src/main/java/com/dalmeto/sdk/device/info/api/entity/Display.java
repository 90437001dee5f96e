/*
 * Plain holder of four screen values, each with a getter and setter; all read 0 until set.
 */
package com.dalmeto.sdk.device.info.api.entity;

/**
 * Screen size in pixels, density in dpi and brightness in percent, filled once when created.
 */
public class Display {
    /**
     * Width and height are kept as set by the caller; nothing here checks orientation or range.
     */
    private int width;
    private int height;
    private int densityDpi;
    private int brightness;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
}
