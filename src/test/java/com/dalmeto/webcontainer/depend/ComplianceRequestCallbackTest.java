/*
 * Feeds ComplianceRequestCallback the three outcomes of a permission request and checks the JSON
 * strings it hands its consumer. A granted request becomes response 1 with the permission name, a
 * refused one becomes response 0, and onFailed becomes response 0 with the failure's ret and msg.
 * The consumer parses each string into answers, so the indexes follow call order.
 */
package com.dalmeto.webcontainer.depend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The permission module answers with a Compliance snapshot (granted); the page's file choosers
 * open only on response 1.
 */
public class ComplianceRequestCallbackTest {

    @Test
    public void grantedBecomesResponse1AndEveryOtherAnswerResponse0() {
        List<JSONObject> answers = new ArrayList<>();
        ComplianceRequestCallback callback = new ComplianceRequestCallback(json -> answers.add(JSON.parseObject(json)));

        callback.onSuccess(0, JSON.parseObject("{\"permission\":\"android.permission.CAMERA\",\"granted\":true}"));
        callback.onSuccess(0, JSON.parseObject("{\"permission\":\"android.permission.CAMERA\",\"granted\":false}"));
        callback.onFailed(-4, "permission is null", null);

        assertEquals(1, answers.get(0).getIntValue("response"));
        assertEquals("android.permission.CAMERA", answers.get(0).getString("permission"));
        assertEquals(0, answers.get(1).getIntValue("response"));
        assertEquals(0, answers.get(2).getIntValue("response"));
        assertEquals(-4, answers.get(2).getIntValue("ret"));
        assertEquals("permission is null", answers.get(2).getString("msg"));
    }
}
