/*
 * Mutable holder for CPU details with plain accessors. Until set, the int fields stay 0 and the
 * strings stay null.
 */
package com.dalmeto.sdk.device.info.api.entity;

public class Cpu {
    private int coreCount;
    private int frequency;
    /**
     * This field is kept apart from frequency, and nothing here derives one from the other, so the
     * two must be set together to agree.
     */
    private String frequencyFormat;
    private String familyName;
    private String hardware;

    public int getCoreCount() {
        return coreCount;
    }

    public void setCoreCount(int coreCount) {
        this.coreCount = coreCount;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getFrequencyFormat() {
        return frequencyFormat;
    }

    public void setFrequencyFormat(String frequencyFormat) {
        this.frequencyFormat = frequencyFormat;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }
}
