/*
 * Checks BaseResult.toJson and YouthResult. toJson takes key/value pairs after the fields: ret 5
 * overrides the field's -1, url is added, the unpaired key lone is dropped and no success key
 * appears. A YouthResult is adult until a limit is set, export keeps its online time, and adult
 * stays out of its JSON.
 */
package com.beltador.gamelib.model.bean.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class BaseResultTest {

    @Test
    public void toJsonAddsPairedExtrasOverFieldsAndDropsAnUnpairedOne() {
        JSONObject json = JSON.parseObject(new BaseResult(-1, "x").toJson("ret", 5, "url", "u", "lone"));
        assertEquals(5, json.getIntValue("ret"));
        assertEquals("x", json.getString("msg"));
        assertEquals("u", json.getString("url"));
        assertFalse(json.containsKey("lone"));
        assertFalse(json.containsKey("success"));
    }

    @Test
    public void youthResultIsAdultOnlyWithoutLimits() {
        YouthResult youth = new YouthResult();
        assertEquals(true, youth.isAdult());
        youth.setLimit(1);
        youth.setOnlineToday(7200);
        assertFalse(youth.isAdult());
        assertEquals(7200, youth.export().getOnlineToday());
        assertFalse(JSON.toJSONString(youth).contains("adult"));
    }
}
