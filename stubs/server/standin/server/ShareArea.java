package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Operations resource entries of the share module: the strategy (channels to share to or follow,
 * panel template) of each scene. GET /v1/operations/resource_entry?entry_scene_code= answers
 * {"list":[...]}; POST /v2/operations/resource_entry (JSON: entry_scene_code, or resource_entry_code
 * "SDK_Share_Panel" for every panel scene) answers {"ret","msg","data":{"list":[...]}}. The a_code
 * of an entry is derived from the player (openid) and the scene; without openid it is empty.
 */
final class ShareArea {
    /** Scene code -> strategy_content; tests may add scenes. */
    static final Map<String, JsonObject> SCENES = new ConcurrentHashMap<>();
    static final String PANEL_ENTRY = "SDK_Share_Panel";

    private ShareArea() {}

    static {
        SCENES.put("Share_Scene_Main", strategy("Share_Panel_Template_2",
                channel("WeChat", "Share", "Chat", null),
                channel("WeChat", "Share", "Moment", null),
                channel("Weibo", "Share", "Picture", null)));
        SCENES.put("Follow_Scene_Main", strategy(null,
                channel("Weibo_Follow", "Follow", "Page", "https://weibo.com/u/1000000001"),
                channel("Bilibili_Follow", "Follow", "Page", "https://space.bilibili.com/1000000001")));
    }

    static void register(StandInServer s) {
        s.on("/v1/operations/resource_entry", req -> {
            String scene = req.getRequestUrl().queryParameter("entry_scene_code");
            return new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(entries(scene, req.getRequestUrl().queryParameter("openid")).toString());
        });
        s.on("/v2/operations/resource_entry", ShareArea::entryV2);
    }

    private static MockResponse entryV2(RecordedRequest req) {
        JsonObject body = new Gson().fromJson(req.getBody().clone().readUtf8(), JsonObject.class);
        String openid = body != null && body.has("openid") ? body.get("openid").getAsString() : "";
        JsonObject answer = new JsonObject();
        if (body != null && body.has("entry_scene_code")) {
            answer.add("data", entries(body.get("entry_scene_code").getAsString(), openid));
        } else if (body != null && body.has("resource_entry_code") && PANEL_ENTRY.equals(body.get("resource_entry_code").getAsString())) {
            answer.add("data", entries(null, openid));
        } else {
            answer.addProperty("ret", -4);
            answer.addProperty("msg", "entry_scene_code or resource_entry_code is required");
            return json(answer);
        }
        answer.addProperty("ret", 0);
        answer.addProperty("msg", "success");
        return json(answer);
    }

    /** The entries of one scene (or of every scene when scene is null). */
    private static JsonObject entries(String scene, String openid) {
        JsonArray list = new JsonArray();
        int id = 0;
        for (Map.Entry<String, JsonObject> e : SCENES.entrySet()) {
            id++;
            if (scene != null && !scene.equals(e.getKey())) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("sceneCode", e.getKey());
            entry.addProperty("entry_code", PANEL_ENTRY);
            entry.addProperty("entry_strategy_id", id);
            entry.addProperty("aCode", openid == null || openid.isEmpty() ? ""
                    : Integer.toHexString((openid + "/" + e.getKey()).hashCode()));
            entry.addProperty("strategy_content", e.getValue().toString());
            list.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    static JsonObject strategy(String template, JsonObject... channels) {
        JsonObject s = new JsonObject();
        if (template != null) {
            s.addProperty("template_code", template);
        }
        JsonArray arr = new JsonArray();
        for (JsonObject c : channels) {
            arr.add(c);
        }
        s.add("social_media_content", arr);
        return s;
    }

    static JsonObject channel(String media, String type, String paramType, String deepLink) {
        JsonObject c = new JsonObject();
        c.addProperty("media_channel", media);
        c.addProperty("interaction_type", type);
        c.addProperty("interaction_param_type", paramType);
        JsonObject params = new JsonObject();
        if (deepLink != null) {
            JsonObject url = new JsonObject();
            url.addProperty("active_deep_link", deepLink);
            params.add("active_url", url);
        }
        c.add("interaction_params", params);
        return c;
    }

    private static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(o.toString());
    }
}
