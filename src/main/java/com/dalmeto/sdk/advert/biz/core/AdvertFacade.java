/*
 * Turns a game's create-role JSON into a CreateRoleEvent and logs it as CREATE_ROLE through the
 * shared IAdvertAction.
 */
package com.dalmeto.sdk.advert.biz.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.advert.api.AdvertAction;
import com.dalmeto.sdk.advert.api.model.EventType;
import com.dalmeto.sdk.advert.biz.model.CreateRoleEvent;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;

public class AdvertFacade {
    public static void reportCreateRole(JSONObject json) throws Exception {
        String roleId = ParseTypeUtils.getString(json, "roleId");
        String serverId = ParseTypeUtils.getString(json, "serverId");
        String zoneId = ParseTypeUtils.getString(json, "zoneId");
        String vopenId = ParseTypeUtils.getString(json, "vopenId", true);
        CreateRoleEvent createRoleEvent = new CreateRoleEvent();
        createRoleEvent.vroleid = roleId;
        createRoleEvent.gamesvrid = serverId;
        // zoneId must be a decimal integer string: "12" gives 12, while "a1" throws
        // NumberFormatException before anything is logged.
        createRoleEvent.izoneareaid = Integer.parseInt(zoneId);
        // An empty vopenId keeps the value the constructor took from the logged-in user.
        if (!TextUtils.isEmpty(vopenId)) {
            createRoleEvent.vopenid = vopenId;
        }
        // Serialized with fastjson and then parsed again, because logEvent takes an org.json
        // object.
        String evenStr = JSON.toJSONString(createRoleEvent);
        org.json.JSONObject jsonObject = new org.json.JSONObject(evenStr);
        AdvertAction.getInstance().logEvent(EventType.CREATE_ROLE, jsonObject);
    }
}
