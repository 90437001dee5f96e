/*
 * Turns TLogReport objects into the JSON text to send, and supplies the callback, cache types and
 * HTTP policy used around that step. The generators read every field marked with FieldOrder
 * through reflection, fill gaps from FieldProvider and type defaults, then merge the builder's
 * parameters on top; the AES variant also encrypts the result. TlogReportOnce forwards only the
 * first response to Unity. The cache types build the app and format query string from
 * QosJoinParams, and TlogReportPolicy posts a body to the configured TLog URL and waits for the
 * answer.
 */
package com.beltador.gamelib.utils.tlog;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.api.TlogApi;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.utils.ReflectUtil;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

@Since("2.0.5")
public class TLogJson {
    private final static String TABLE_NAME = "part_event";

    /**
     * Walks from the report's own class up the superclass chain and stops before TLogReport, so
     * fields declared on TLogReport itself are never included. The TreeSet orders fields by
     * FieldComparator and, like any TreeSet, keeps only one of two fields that compare as equal.
     */
    public static Collection<Field> getAnnotatedFields(TLogReport report) {
        Collection<Field> fields = new TreeSet<>(new FieldComparator());
        Class<?> tempClass = report.getClass();

        while (tempClass != null && tempClass != TLogReport.class) {
            Field[] nowFields = tempClass.getDeclaredFields();
            for (Field f : nowFields) {
                FieldOrder order = f.getAnnotation(FieldOrder.class);
                if (order != null) {
                    fields.add(f);
                }
            }
            tempClass = tempClass.getSuperclass();
        }

        return fields;
    }

    public static class TlogReportOnce implements TLogReport.ReportCallback {
        /**
         * compareAndSet lets exactly one call get past this point, even across threads; every
         * later response is dropped.
         */
        private final AtomicBoolean used = new AtomicBoolean(false);
        private final String router;

        public TlogReportOnce(String router) {
            this.router = router;
        }

        @Override
        public void onResponse(Result result, Throwable throwable) {
            if (!used.compareAndSet(false, true)) {
                return;
            }

            // Any non-null result, success or not, is passed on as JSON. Only a missing result
            // falls back to an error built from throwable.
            if (Results.isSuccess(result)) {
                DALREMEX.getInstance().sendCB2Unity(router, Results.toJson(result));
            } else if (result != null) {
                DALREMEX.getInstance().sendCB2Unity(router, Results.toJson(result));
            } else {
                DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(throwable));
            }
        }
    }

    public static class ActiveJsonCacheType extends TLogGroup.TlogJsonTypeImportant {

        private final QosJoinParams params;

        public ActiveJsonCacheType(QosJoinParams params) {
            this.params = params;
        }

        @Override
        public String urlQueries() {
            // Example: app "my app" and format "json" give app=my+app&format=json.
            return "app=" + URLEncoder.encode(params.getApp()) +
                    "&format=" + URLEncoder.encode(params.getFormat());
        }
    }

    public static class TlogQosCacheType extends TLogType.QosType {
        private final QosJoinParams params;
        private final String url;

        public TlogQosCacheType(QosJoinParams params, String url) {
            // Both QOS cache types register under the name QOSLogin and return their given url as
            // the router.
            super("QOSLogin");
            this.params = params;
            this.url = url;
        }

        @Override
        public String router() {
            return this.url;
        }

        @Override
        public String urlQueries() {
            return "app=" + URLEncoder.encode(params.getApp()) +
                    "&format=" + URLEncoder.encode(params.getFormat());
        }
    }

    public static class TlogQosImmCacheType extends TLogGroup.QosJson {

        private QosJoinParams params;
        private String url;

        public TlogQosImmCacheType(QosJoinParams params, String url) {
            super("QOSLogin");
            this.params = params;
            this.url = url;
        }

        @Override
        public String router() {
            return this.url;
        }

        @Override
        public String urlQueries() {
            return "app=" + URLEncoder.encode(params.getApp()) +
                    "&format=" + URLEncoder.encode(params.getFormat());
        }
    }

    public static class TlogReportPolicy implements TLogReport.ReportPolicy {
        private final QosJoinParams params;

        public TlogReportPolicy(QosJoinParams params) {
            this.params = params;
        }

        @Override
        public Result doReport(Map<String, String> body, String router) {
            // Produces <tlog url>?app=<app>&format=<format>. The router is passed to post as a
            // separate argument.
            String url = String.format("%s?app=%s&format=%s",
                    DALREMEX.getInstance().getTlogUrl(),
                    this.params.getApp(),
                    this.params.getFormat());

            // blockingFirst holds the calling thread until the first emission arrives. An error
            // from the stream is thrown from here instead of being returned.
            Result result = (Result) RetrofitClient.create(TlogApi.class)
                    .post(body, url, router)
                    .blockingFirst();

            return result;
        }
    }

    public static class TlogAESGenerator implements ITLogGenerator {
        @Override
        public String create(TLogReport report) {
            // init runs before any field is read, so the values it sets are included.
            report.init();
            Collection<Field> fields = getAnnotatedFields(report);

            JSONObject json = new JSONObject(true);
            // Written first so it heads the ordered JSON object, since JSONObject(true) keeps
            // insertion order. It is written again after the builder parameters, so a part_event
            // parameter cannot replace the report name. Because the key already exists, it keeps
            // its first position.
            json.put("part_event", report.name);
            for (Field field : fields) {
                Object value = null;

                try {
                    field.setAccessible(true);
                    value = field.get(report);
                } catch (IllegalAccessException ignore) {
                }

                // Each value comes from the first source that gives non-null: the field itself
                // (left null if access fails), FieldProvider, ReflectUtil's default for the type,
                // then an empty string. Every annotated field therefore appears in the output.
                if (value == null) {
                    value = FieldProvider.Provider.inquire(field);
                }

                if (value == null) {
                    value = ReflectUtil.defaultValue(field.getType());
                }

                if (value == null) {
                    value = "";
                }

                json.put(field.getName(), value);
            }

            Map<String, Object> builder = report.builder.parameters;
            // Builder parameters overwrite annotated field values that have the same name.
            json.putAll(builder);

            json.put("part_event", report.name);
            String sb = json.toJSONString();

            PGLog.d("active json = " + sb);
            // The plain JSON is logged before encryption; only the converted text is returned.
            String encrypted = TlogEncrypt.getLogConverter().apply(sb);
            PGLog.d(encrypted);
            return encrypted;
        }
    }

    public static class TlogGenerator implements ITLogGenerator {

        @Override
        public String create(TLogReport report) {
            // Follows the same steps as TlogAESGenerator but returns the JSON unencrypted, with
            // the report name under TABLE_NAME.
            report.init();
            Collection<Field> fields = getAnnotatedFields(report);

            JSONObject json = new JSONObject(true);
            json.put(TABLE_NAME, report.name);
            for (Field field : fields) {
                Object value = null;

                try {
                    field.setAccessible(true);
                    value = field.get(report);
                } catch (IllegalAccessException ignore) {
                }

                if (value == null) {
                    value = FieldProvider.Provider.inquire(field);
                }

                if (value == null) {
                    value = ReflectUtil.defaultValue(field.getType());
                }

                if (value == null) {
                    value = "";
                }

                json.put(field.getName(), value);
            }

            Map<String, Object> builder = report.builder.parameters;
            json.putAll(builder);
            json.put(TABLE_NAME, report.name);
            String sb = json.toJSONString();
            PGLog.d(sb);
            return sb;
        }
    }
}
