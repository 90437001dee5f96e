/*
 * Plain holder of total and remaining storage in bytes, with a getter and setter for each; both
 * read 0 until set.
 */
package com.dalmeto.sdk.device.info.api.entity;

/**
 * Storage sizes in bytes, filled once when created.
 */
public class Disk {
    private long totalSize;
    private long residualSize;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getResidualSize() {
        return residualSize;
    }

    public void setResidualSize(long residualSize) {
        this.residualSize = residualSize;
    }
}
