/*
 * Keeps deep-link data in static fields shared across the process. saveLinkUriFromIntent stores
 * the Uri from an incoming Intent. resolveDeepLinkUriParams later turns that Uri into a map of
 * renamed query parameters plus a deeplinktype taken from the first path segment. It then clears
 * the stored Uri, so a second call returns an empty map until another link is saved. KEY_MAP lists
 * the accepted parameter names and their output keys.
 */
package com.beltador.gamelib.utils.dlink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.beltador.gamelib.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于管理剪切板和deeplink的数据
 */
public class LinkDataManager {

    public static String clipBoardContent = "";
    public static Uri deeplinkUri;
    //deeplink参数名(小写)到返回key的映射
    public static Map<String, String> KEY_MAP = new HashMap<>();
    /**
     * Holds the output key names of KEY_MAP in insertion order.
     */
    public static List<String> LOG_KEY_LIST = new ArrayList<>();

    static {
        KEY_MAP.put("uuid", "webuuid");
        KEY_MAP.put("webid", "webdeviceid");
        KEY_MAP.put("linkid", "linkid");
        KEY_MAP.put("pagename", "pagename");
        KEY_MAP.put("pageid", "pageid");
        KEY_MAP.put("acode", "acode");
        LOG_KEY_LIST.add("webuuid");
        LOG_KEY_LIST.add("webdeviceid");
        LOG_KEY_LIST.add("linkid");
        LOG_KEY_LIST.add("pagename");
        LOG_KEY_LIST.add("pageid");
        LOG_KEY_LIST.add("acode");
    }

    /**
     * 从deeplink中获取参数
     */
    public static Map<String, String> resolveDeepLinkUriParams(Context context) {
        Map<String, String> map = new HashMap<>();
        // Names are lowercased before lookup, so UUID and uuid both map to webuuid. If two names
        // differ only in case, the one iterated later overwrites the earlier. Parameters not in
        // KEY_MAP are dropped.
        if (LinkDataManager.deeplinkUri != null) {
            Set<String> keys = deeplinkUri.getQueryParameterNames();
            for (String key : keys) {
                String s = deeplinkUri.getQueryParameter(key);
                key = StringUtils.lower(key);
                if (KEY_MAP.containsKey(key)) {
                    map.put(KEY_MAP.get(key), s);
                }
            }
            String path = deeplinkUri.getPath();
            if (!TextUtils.isEmpty(path)) {
                // split leaves an empty first element for the leading slash, so /invite/x yields
                // invite. A path of just / splits to nothing and adds no deeplinktype.
                String[] segments = path.split("/");
                if (segments.length > 1) {
                    map.put("deeplinktype", segments[1]);
                }
            } else {  //deeplink的path为空时，下发返回"deeplinktype": ""。
                map.put("deeplinktype", "");
            }
        }
        //只是临时记录deeplink作为参数
        LinkDataManager.deeplinkUri = null;
        return map;
    }

    /**
     * 保存Intent中携带的deeplink Uri
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void saveLinkUriFromIntent(Intent activityIntent) {
        // An Intent without data leaves any earlier saved Uri in place.
        final Uri deepLinkUri = activityIntent.getData();
        if (deepLinkUri != null) {
            deeplinkUri = deepLinkUri;
        }
    }
}
