/*
 * Holds a minimum age and an on/off flag parsed from JSON.
 */
package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.annotation.Since;

@Since("1.9.5")
public class LoginLimitAge {

    int min;

    /**
     * Mapped from the JSON key "switch", which is a Java keyword and cannot be a field name.
     */
    @JSONField(name = "switch")
    boolean limitSwitch;

    public int getMin() {
        return min;
    }

    public boolean isLimitSwitch() {
        return limitSwitch;
    }

    public void setLimitSwitch(boolean limitSwitch) {
        this.limitSwitch = limitSwitch;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
