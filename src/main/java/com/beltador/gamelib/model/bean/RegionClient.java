package com.beltador.gamelib.model.bean;

/**
 * One row of the region_client config: region r and its client id c.
 */
public class RegionClient {
    private String r;
    private int c;

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }
}
