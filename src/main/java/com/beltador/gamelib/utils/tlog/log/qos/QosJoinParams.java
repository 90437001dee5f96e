/*
 * Holds a join request decoded by fastjson, each field bound to the JSON key named in its
 * JSONField. Keys absent from the request keep the defaults: app "qos", format "csv", type 0 and
 * isInstant 0.
 */
package com.beltador.gamelib.utils.tlog.log.qos;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.annotation.Since;

@Since("2.0.5")
public class QosJoinParams {
    /**
     * INSTANT_EVENT and TYPE_ENABLE_ECHO_TRACKER share the value 1 but belong to different fields,
     * isInstant and type.
     */
    public static final int INSTANT_EVENT = 1;
    public static final int TYPE_ENABLE_ECHO_TRACKER = 1;

    @JSONField(name = "name")
    private String name;
    @JSONField(name = "app")
    private String app = "qos";
    /**
     * Qos accepts either a nested JSON object or a string holding one here.
     */
    @JSONField(name = "parameters")
    private Object parameters;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "format")
    private String format = "csv";
    /**
     * Read from the snake_case key part_event; only Qos.internal passes it to the report builder.
     */
    @JSONField(name = "part_event")
    private String partEvent;
    @JSONField(name = "isInstant")
    private int isInstant = 0;

    public String getApp() {
        return app;
    }

    public String getFormat() {
        return format;
    }

    /**
     * 1：即时事件（EventType.INSTANT）
     * 其他：普通事件
     */
    public int getIsInstant() {
        return isInstant;
    }

    public String getName() {
        return name;
    }

    public Object getParameters() {
        return parameters;
    }

    public String getPartEvent() {
        return partEvent;
    }

    public int getType() {
        return type;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setIsInstant(int isInstant) {
        this.isInstant = isInstant;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParameters(Object parameters) {
        this.parameters = parameters;
    }

    public void setPartEvent(String partEvent) {
        this.partEvent = partEvent;
    }

    public void setType(int type) {
        this.type = type;
    }
}
