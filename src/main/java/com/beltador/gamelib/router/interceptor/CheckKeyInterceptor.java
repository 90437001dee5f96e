/*
 * Blocks router calls whose required SDK keys are not configured, using JSON rules read from
 * assets/key_config. The first routed call before setup is intercepted: a background thread merges
 * the asset files in name order, registers the key sources, then replays the route through
 * PCRouter.router on the caller's looper. After setup, interceptActual finds the rule list for the
 * route, either by exact key or by regex, and caches the match. It takes the first rule whose
 * condition fits the parsed content, expands that rule's aliases, and intercepts the call if any
 * key is reported unconfigured. configurableMap, config and routeKeyCache are shared between the
 * setup thread and later routing calls.
 */
package com.beltador.gamelib.router.interceptor;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.router.interceptor.keycheck.CheckKeyUtil;
import com.beltador.gamelib.router.interceptor.keycheck.Configurable;
import com.beltador.gamelib.router.interceptor.keycheck.bean.CheckKeyConfig;
import com.beltador.gamelib.router.interceptor.keycheck.bean.CheckRouterEntity;
import com.beltador.gamelib.router.interceptor.keycheck.bean.ConfigDefine;
import com.beltador.gamelib.router.interceptor.keycheck.bean.SdkConfig;
import com.beltador.gamelib.router.interceptor.keycheck.config.ClientPropertyConfigurable;
import com.beltador.gamelib.router.interceptor.keycheck.config.MetaDataConfigurable;
import com.beltador.gamelib.router.interceptor.keycheck.config.ResConfigurable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 密钥配置检查：按assets/key_config下的配置，检查接口调用所需的密钥是否已配置，未配置则阻断调用
 */
public class CheckKeyInterceptor extends NoneInterceptor {

    /**
     * The separator swallows whitespace around each comma, so "a , b" splits into "a" and "b".
     */
    private static final String COMMA_SPLIT = "\\s*,\\s*";

    // 不检查key的接口内部使用，不提供外部使用
    private static final List<String> unCheckedRouters = Arrays.asList("papersdk://api/game/init");

    /**
     * Maps a source type name to the Configurable that reads keys of that type. Entries are the
     * built-in "meta-data", "property" and "res-string" plus the names in config.define, and they
     * are looked up by SdkConfig.type.
     */
    private final Map<String, Configurable> configurableMap = new HashMap<>();
    /**
     * Maps a route to the api key that matched it, either the route itself or a regex key, so
     * repeat calls skip the regex scan. Misses are not cached and are rescanned on each call.
     */
    private final Map<String, String> routeKeyCache = new HashMap<>();
    private final CheckKeyConfig config = new CheckKeyConfig();
    /**
     * Volatile because interceptBeforeRoute reads it without the lock, while initConfiguration
     * sets it on the setup thread.
     */
    private volatile boolean init;

    /**
     * Runs before the assets are read, so a define of the same name in a file later replaces these
     * entries through mergeConfigDefines.
     */
    private void buildinConfigurable(Application application) {
        configurableMap.put("meta-data", MetaDataConfigurable.getInstance(application));
        configurableMap.put("property", new ClientPropertyConfigurable(application));
        configurableMap.put("res-string", new ResConfigurable(application, "string"));
    }

    /**
     * An empty condition always matches; otherwise every entry whose key does not start with "_"
     * must match. Keys starting with "_" carry settings such as "_regex" and "_source". With
     * "_regex" absent, string targets are patterns; any value other than "true" switches to plain
     * equality. Example: {"_regex":"false","type":"a.*"} matches only when content.type equals
     * "a.*" literally.
     */
    private boolean checkConfigurationConditions(JSONObject data, CheckRouterEntity entity) {
        if (CheckKeyUtil.isEmpty(entity.condition)) {
            return true;
        }
        boolean result = true;
        Map<String, Object> condition = entity.condition;
        boolean content_regex = true;
        if (condition.containsKey("_regex")) {
            String _regex = String.valueOf(condition.get("_regex"));
            content_regex = Boolean.parseBoolean(_regex);
        }
        for (Map.Entry<String, Object> item : condition.entrySet()) {
            String key = item.getKey();
            if (key.startsWith("_")) {
                continue;
            }
            Object targetValue = item.getValue();
            Object value = CheckKeyUtil.evaluateJsonValue(data, key);

            // Targets accepted by isWrapperType, or any target when regex is off, use
            // contentEquals; other targets go to contentMatches. The &= keeps evaluating the
            // remaining entries after a mismatch.
            if (CheckKeyUtil.isWrapperType(targetValue) || !content_regex) {
                result &= CheckKeyUtil.contentEquals(value, targetValue);
            } else {
                result &= CheckKeyUtil.contentMatches(value, targetValue);
            }
        }
        return result;
    }

    /**
     * Returns true when a key is missing, which means the call must be intercepted. Aliases are
     * expanded into one set first, so an alias reached through several combines is checked once.
     * It returns at the first missing key.
     */
    private boolean checkConfigurationKeys(String route, CheckRouterEntity entity) {
        String[] aliasList = entity.config.split(COMMA_SPLIT);
        HashSet<String> aliasSet = new HashSet<>();
        for (String alias : aliasList) {
            HashSet<String> realAlias = getRealAlias(alias);
            aliasSet.addAll(realAlias);
        }

        for (String alias : aliasSet) {
            SdkConfig sdkConfig = config.configurations.get(alias);
            // An alias with no SdkConfig, or an SdkConfig with no keys, adds no requirement.
            if (sdkConfig == null) {
                // alias定义不存在，忽略检查
                continue;
            }
            if (sdkConfig.keys == null) {
                // sdk密钥定义不存在，忽略检查
                continue;
            }
            for (String key : sdkConfig.keys) {
                Configurable configurable = configurableMap.get(sdkConfig.type);
                if (CheckKeyUtil.keyNotConfigured(configurable, key, route)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    private List<CheckRouterEntity> getCheckKeyEntities(String route) {
        if (route == null) {
            return null;
        }

        Map<String, List<CheckRouterEntity>> api = config.api;
        if (CheckKeyUtil.isEmpty(api)) {
            return null;
        }

        String existedKey = routeKeyCache.get(route);
        if (existedKey != null) {
            return api.get(existedKey);
        }

        List<CheckRouterEntity> entityList = api.get(route);
        if (entityList != null) {
            routeKeyCache.put(route, route);
            return entityList;
        }

        for (String key : api.keySet()) {
            if (route.matches(key)) {
                routeKeyCache.put(route, key);
                return api.get(key);
            }
        }
        return null;
    }

    /**
     * 异步线程，执行文件读取、并初始化配置
     */
    private synchronized void initConfiguration() {
        // Each deferred call starts its own thread. The synchronized method plus this check make
        // every thread after the first only return, and then replay its own route.
        if (init) {
            return;
        }
        Application application = DALREMEX.getInstance().getApplication();
        buildinConfigurable(application);

        // 开始读取配置文件
        try {
            readConfigFromAsset(application);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This is set even when reading failed, so setup is not retried and routing goes on with
        // whatever was merged.
        init = true;
    }

    /**
     * Only the first rule whose condition holds is checked, because the break skips later rules
     * even when its keys are all present. Example: rules [A with type=1, B without condition] and
     * content {"type":2}: A is skipped and B decides the outcome.
     */
    private boolean interceptActual(String route, String content) {
        List<CheckRouterEntity> checkKeyEntities = getCheckKeyEntities(route);
        if (checkKeyEntities == null || checkKeyEntities.isEmpty()) {
            return false;
        }
        JSONObject data = JSON.parseObject(content);

        for (CheckRouterEntity entity : checkKeyEntities) {
            // 不满足当前配置匹配条件
            if (!checkConfigurationConditions(data, entity)) {
                continue;
            }
            // 满足当前配置条件，则必须匹配完成所有的配置key，否则阻断流程
            if (checkConfigurationKeys(route, entity)) {
                return true;
            }
            break;
        }
        // This is also logged when no rule's condition matched.
        PGLog.d("check key success");
        return false;
    }

    /**
     * Parses one asset file into a separate CheckKeyConfig. It tags each SdkConfig and each rule
     * condition with the file name, and rewrites route keys through getCompletionRoute into a
     * LinkedHashMap that keeps the file's order. The result is then merged into the shared config.
     * If two keys complete to the same route, the later one replaces the earlier.
     */
    private void mergeAssetConfig(Application application, String basePath, String fileName) throws IOException {
        String filePath = basePath + "/" + fileName;
        TypeReference<CheckKeyConfig> typeReference = new TypeReference<CheckKeyConfig>() {
        };
        CheckKeyConfig config;
        try (InputStream inputStream = application.getAssets().open(filePath)) {
            config = JSON.parseObject(inputStream, typeReference.getType());
        }
        for (Map.Entry<String, SdkConfig> item : config.configurations.entrySet()) {
            item.getValue()._source = fileName;
        }
        Map<String, List<CheckRouterEntity>> srcApi = config.api;

        Map<String, List<CheckRouterEntity>> api = new LinkedHashMap<>();
        for (Map.Entry<String, List<CheckRouterEntity>> item : srcApi.entrySet()) {
            // 补齐url
            String key = CheckKeyUtil.getCompletionRoute(item.getKey());
            List<CheckRouterEntity> value = item.getValue();
            if (!CheckKeyUtil.isEmpty(value)) {
                for (CheckRouterEntity entity : value) {
                    Map<String, Object> condition = entity.condition;
                    if (condition != null) {
                        // The "_source" tag lives inside the condition map, and
                        // checkConfigurationConditions skips it because of the underscore prefix.
                        // Rules without a condition are not tagged.
                        condition.put("_source", fileName);
                    }
                }
            }
            api.put(key, value);
        }
        config.api = api;

        CheckKeyUtil.mergeConfig(this.config, config);
    }

    /**
     * Runs after every file is merged, so defines from all files are registered; each replaces any
     * source already stored under the same name.
     */
    private void mergeConfigDefines(Context context) {
        for (Map.Entry<String, ConfigDefine> item : config.define.entrySet()) {
            String srcKey = item.getKey();
            ConfigDefine value = item.getValue();
            Configurable configurable = Configurable.create(context, value.type, value.path);
            configurableMap.put(srcKey, configurable);
        }
    }

    private void readConfigFromAsset(Application application) throws IOException {
        String basePath = "key_config";
        // 按文件名排序后依次读取定义的文件，并覆盖已定义值
        String[] list = application.getAssets().list(basePath);
        // Sorting fixes the merge order, so later names are merged last. Example: "00_base.json"
        // is merged before "10_game.json".
        Arrays.sort(list);
        if (CheckKeyUtil.isEmpty(list)) {
            return;
        }
        for (String item : list) {
            if (!item.endsWith(".json")) {
                continue;
            }
            // A file that fails to read is logged and skipped; the remaining files are still
            // merged.
            try {
                mergeAssetConfig(application, basePath, item);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mergeConfigDefines(application);
    }

    /**
     * Falls back to the main looper when the calling thread has none. The replay goes through
     * routing again, and by then init is true, so interceptActual decides the call.
     */
    private void startInitializedThread(final String route, final String content) {
        // 在子线程初始化配置，完成后回到调用线程重新执行route
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        Handler handler = new Handler(looper);
        new Thread(() -> {
            initConfiguration();
            handler.post(() -> PCRouter.router(route, content));
        }).start();
    }

    /**
     * alias存在递归调用，需要在上层缓存查重提升性能
     * @param alias 检查的别名
     * @return 别名指代的包含的所有具体别名
     */
    public HashSet<String> getRealAlias(String alias) {
        // An alias adds itself only when it has a type. Its combine list names further aliases,
        // which are expanded recursively, and an unknown alias yields an empty set. Example: "all"
        // with combine "a, b" and no type, where a and b have types, gives {a, b}.
        HashSet<String> result = new HashSet<>();
        SdkConfig sdkConfig = config.configurations.get(alias);
        if (sdkConfig == null) {
            return result;
        }
        if (!CheckKeyUtil.isEmpty(sdkConfig.type)) {
            result.add(alias);
        }
        if (CheckKeyUtil.isEmpty(sdkConfig.combine)) {
            return result;
        }
        String[] split = sdkConfig.combine.split(COMMA_SPLIT);
        for (String item : split) {
            HashSet<String> realAlias = getRealAlias(item);
            result.addAll(realAlias);
        }
        return result;
    }

    @Override
    public boolean interceptBeforeRoute(String route, String content) {
        // The game init route is never checked or deferred.
        for (String unCheckedRoute : unCheckedRouters) {
            if (unCheckedRoute.matches(route)) {
                return false;
            }
        }
        // Until setup finishes, every other call is intercepted and replayed after setup.
        if (!init) {
            // 异步初始化配置，先阻断本次调用，初始化完成后在Thread中重新执行route
            startInitializedThread(route, content);
            return true;
        }
        return interceptActual(route, content);
    }
}
