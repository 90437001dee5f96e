/*
 * Describes an ad-attribution log record named "SDKRouterEventCustom" on top of CommonLog. Each
 * public field carries a FieldOrder position: EventStatus is placed at 44.5 and the fields at 45
 * to 52 are flagged ignored. eventValue8 to eventValue10 name FieldProvider classes as their value
 * source.
 */
package com.dalmeto.ad.analytics.paper.tlog;

import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.log.CommonLog;
import com.beltador.gamelib.utils.tlog.provider.ADSubChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;

/**
 * 广告归因 日志
 */
public class SDKRouterEventCustom extends CommonLog {
    public static final String NAME = "SDKRouterEventCustom";

    /**
     * Shared by EventStatus's FieldOrder and getLastLocalIndex so the two stay equal; 44.5 places
     * the field between positions 44 and 45.
     */
    private static final float Index = 44.5f;

    @FieldOrder(Index)
    public String EventStatus;//上报数据状态

    @FieldOrder(value = 45f, ignored = true)
    public int EventType;

    @FieldOrder(value = 46f, ignored = true)
    public int EventValue;

    @FieldOrder(value = 47f, ignored = true)
    public String CustomData;

    @FieldOrder(value = 48f, ignored = true)
    public String eventValue6;

    @FieldOrder(value = 49f, ignored = true)
    public String eventValue7;


    @FieldOrder(value = 50f, ignored = true)
    @FieldProvider(ADSubChannelIdProvider.class)
    public String eventValue8;// 子渠道id


    @FieldOrder(value = 51f, ignored = true)
    @FieldProvider(DoidProvider.class)
    public String eventValue9;// doid


    @FieldOrder(value = 52f, ignored = true)
    @FieldProvider(BffAppIdProvider.class)
    public String eventValue10;// bff appId


    /**
     * Returns the position of EventStatus, the same constant used in its annotation.
     */
    @Override
    public float getLastLocalIndex() {
        return Index;
    }

    /**
     * Passes NAME to CommonLog as the record name.
     */
    public SDKRouterEventCustom() {
        super(NAME);
    }
}
