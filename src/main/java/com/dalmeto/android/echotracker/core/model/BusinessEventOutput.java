/*
 * Holds a processed business event and builds the JSON that leaves the pipeline, by adding the
 * inherited partEvent to the properties object under the key part_event.
 */
package com.dalmeto.android.echotracker.core.model;

import com.dalmeto.android.echotracker.util.ETLog;

import org.json.JSONObject;

/**
 * description: 业务埋点事件
 */
public class BusinessEventOutput extends EventOutput {

    private String channel;

    private int complete = 1; // 默认置为完整

    // 事件扩展属性
    private JSONObject properties;

    // get / set
    public String getChannel() {
        return channel;
    }

    public int getComplete() {
        return complete;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    // 功能函数
    public JSONObject toJSON() {
        if (properties == null) {
            properties = new JSONObject();
        }

        try {
            properties.put("part_event", getPartEvent());
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }

        return properties;
    }


}
