/*
 * Sends stored tracking events to the server in batches and removes them once the server accepts
 * them. doSend reads up to one batch of finished, unsent rows for the instant or non-instant flag
 * and splits them by format. JSON rows are further grouped by channel, and every group is split by
 * encryption flag, so each group goes out as one POST to the report endpoint. Each group is marked
 * status 1 before its request starts; success queues deletion of those rows and an error resets
 * them to 0 so a later pass retries them. checkFlush then may ask the message reporter for another
 * flush.
 */
package com.dalmeto.android.echotracker.core.sender;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.secure.ReportEncrypt;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.db.Format;
import com.dalmeto.android.echotracker.task.Task;
import com.dalmeto.android.echotracker.task.TaskManager;
import com.dalmeto.android.echotracker.util.CollectionUtils;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.JSONUtils;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.echotracker.adapter.AdapterManager;
import com.dalmeto.echotracker.adapter.network.Callback;
import com.dalmeto.echotracker.adapter.network.Request;
import com.dalmeto.echotracker.adapter.network.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventsTableSender implements ISender {

    private static final String TAG = "EventsTableSender";

    private static final String LINE_SEPARATOR = "\n";

    private static final String BODY_KEY_TLOG = "tlog";

    private static final String QUERY_KEY_INCOMPATIBLE = "incompatible";

    private static final String QUERY_KEY_FORMAT = "format";

    private static final String QUERY_KEY_APP = "app";

    public static final String REPORT_API = "/v1/log/sendtlog";

    /**
     * Supplies the config, the data handler and the message reporter; all database and flush work
     * goes through it.
     */
    private ContextHolder mContextHolder;

    public EventsTableSender(ContextHolder contextHolder) {
        this.mContextHolder = contextHolder;
    }

    @Override
    public void doSend(boolean isInstant) {
        // A string because it binds to the is_instant_event placeholder in the selection.
        String flushInstant = isInstant ? "1" : "0";

        // The row limit rides on the sort clause, so at most one batch comes back, oldest first;
        // e.g. a batch size of 50 gives "created_at ASC LIMIT 50".
        String orderBy = "created_at ASC LIMIT " + mContextHolder.getConfig().getFlushBatchSize();
        // status=0 leaves out rows whose request is in flight (status 1), so a row is not picked
        // up twice while it is being sent.
        Cursor cursor = mContextHolder.getDataHandler().query(UriProvider.getEventUri(), null, "is_complete=1 AND status=0 AND is_instant_event=?", new String[]{flushInstant}, orderBy);
        List<EventsDBModel> eventsDBModels = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    EventsDBModel eventsDBModel = new EventsDBModel();
                    eventsDBModel.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                    eventsDBModel.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                    eventsDBModel.partEvent = cursor.getString(cursor.getColumnIndexOrThrow("part_event"));
                    eventsDBModel.format = cursor.getString(cursor.getColumnIndexOrThrow("format"));
                    eventsDBModel.channel = cursor.getString(cursor.getColumnIndexOrThrow("channel"));
                    eventsDBModel.isEncrypt = cursor.getInt(cursor.getColumnIndexOrThrow("is_encrypt")) == 1;
                    eventsDBModels.add(eventsDBModel);
                }
            } catch (Exception e) {
                // Rows read before a failure are kept and still sent below.
                ETLog.printStackTrace(e);
            } finally {
                // Closed in finally so the cursor is released whether reading succeeds or throws.
                cursor.close();
            }
        }

        // With nothing read, checkFlush is not reached either, so no further flush is requested
        // from here.
        if (eventsDBModels.isEmpty()) {
            return;
        }

        List<EventsDBModel> shouldReportCsvData = new ArrayList<>();
        List<EventsDBModel> shouldReportJsonData = new ArrayList<>();
        // Rows whose format is neither CSV nor JSON land in neither list and stay in the table
        // with status 0.
        for (EventsDBModel item : eventsDBModels) {
            if (Format.CSV.getName().equals(item.format)) {
                shouldReportCsvData.add(item);
            } else if (Format.JSON.getName().equals(item.format)) {
                shouldReportJsonData.add(item);
            }
        }

        if (!shouldReportCsvData.isEmpty()) {
            reportCsvData(shouldReportCsvData);
        }
        if (!shouldReportJsonData.isEmpty()) {
            reportJsonData(shouldReportJsonData);
        }
        // Runs right after the requests are started, not after their callbacks.
        checkFlush();
    }

    /**
     * Only JSON rows are rewritten; CSV content is sent exactly as stored.
     */
    private String buildContent(EventsDBModel eventsDBModel) {
        if (Format.JSON.getName().equals(eventsDBModel.format)) {
            return buildJSONContent(eventsDBModel);
        }
        return eventsDBModel.content;
    }

    private String buildJSONContent(EventsDBModel eventsDBModel) {
        String content = eventsDBModel.content;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Stamps the row with the UTC time of this send, so a retried row carries a new value
            // each time.
            jsonObject.put("flushTime", SystemUtils.getUtcTimeMillis());
            return JSONUtils.transform(jsonObject).toString();
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        // A null result makes buildBatchString skip this row.
        return null;
    }

    /**
     * Joins rows with newlines, using position in the list: cnt counts skipped rows too, so rows
     * "a", "b" and an empty third give "a\nb\n".
     */
    private String buildBatchString(List<EventsDBModel> eventsDBModels) {
        int cnt = 0;
        int size = eventsDBModels.size();
        StringBuilder stringBuilder = new StringBuilder();
        for (EventsDBModel item : eventsDBModels) {
            cnt++;
            String content = buildContent(item);
            // A skipped row is still marked and later deleted, because status updates and deletion
            // use the ids of the whole list.
            if (TextUtils.isEmpty(content)) continue;
            stringBuilder.append(content);
            if (cnt < size) {
                stringBuilder.append(LINE_SEPARATOR);
            }
        }
        String ret = stringBuilder.toString();
        ETLog.d("reportContent = " + ret);
        return ret;
    }

    private void reportJsonData(List<EventsDBModel> shouldReportJsonData) {
        // Each channel becomes the app query value; e.g. channels x and y that each hold encrypted
        // and plain rows give four requests.
        Map<String, List<EventsDBModel>> jsonSortMap = sortByChannel(shouldReportJsonData);

        for (String key : jsonSortMap.keySet()) {
            Pair<List<EventsDBModel>, List<EventsDBModel>> pair = sortByEncryption(jsonSortMap.get(key));
            if (!CollectionUtils.isEmpty(pair.first)) {
                doJsonReport(pair.first, key, true);
            }
            if (!CollectionUtils.isEmpty(pair.second)) {
                doJsonReport(pair.second, key, false);
            }
        }
    }

    private void reportCsvData(List<EventsDBModel> shouldReportCsvData) {
        Pair<List<EventsDBModel>, List<EventsDBModel>> pair = sortByEncryption(shouldReportCsvData);
        if (!CollectionUtils.isEmpty(pair.first)) {
            doCsvReport(pair.first, true);
        }
        if (!CollectionUtils.isEmpty(pair.second)) {
            doCsvReport(pair.second, false);
        }
    }

    /**
     * first holds encrypted rows and second plain ones, each in input order.
     */
    private Pair<List<EventsDBModel>, List<EventsDBModel>> sortByEncryption(List<EventsDBModel> list) {
        List<EventsDBModel> encryptList = new ArrayList<>();
        List<EventsDBModel> normalList = new ArrayList<>();
        for (EventsDBModel item : list) {
            if (item.isEncrypt) {
                encryptList.add(item);
            } else {
                normalList.add(item);
            }
        }
        return new Pair<>(encryptList, normalList);
    }

    private Map<String, List<EventsDBModel>> sortByChannel(List<EventsDBModel> shouldReportJsonData) {
        Map<String, List<EventsDBModel>> jsonSortMap = new HashMap<>();
        if (CollectionUtils.isEmpty(shouldReportJsonData)) {
            return jsonSortMap;
        }

        for (EventsDBModel eventsDBModel : shouldReportJsonData) {
            String channel = eventsDBModel.channel;
            // HashMap accepts a null key, so rows with no channel form one group keyed by null.
            if (!jsonSortMap.containsKey(channel)) {
                List<EventsDBModel> dbModels = new ArrayList<>();
                dbModels.add(eventsDBModel);
                jsonSortMap.put(channel, dbModels);
            } else {
                jsonSortMap.get(channel).add(eventsDBModel);
            }
        }
        return jsonSortMap;
    }

    private void doCsvReport(final List<EventsDBModel> eventsDBModels, boolean isEncrypt) {
        String reportUrl = getReportUrl();

        // The whole batch is joined into one string before any encryption.
        String reportContent = buildBatchString(eventsDBModels);
        Request.Builder builder = new Request.Builder(reportUrl)
                .post()
                .addQueryParameter(QUERY_KEY_FORMAT, Format.CSV.getName())
                .addQueryParameter(QUERY_KEY_INCOMPATIBLE, "1");
        if (isEncrypt) {
            // The joined batch is encrypted as one string, and ReportEncrypt's headers go with it
            // so the body can be read.
            String encryptString = ReportEncrypt.encrypt(reportContent);
            ETLog.i("CSV encryptString = " + encryptString);
            builder.addRequestBody(BODY_KEY_TLOG, encryptString);
            builder.addHeaders(ReportEncrypt.getRequestHeader());
        } else {
            builder.addRequestBody(BODY_KEY_TLOG, reportContent);
        }

        // mark as reporting (1) while the request is in flight
        updateEventStatus(eventsDBModels, 1);

        // The callback holds the same final list, so both outcomes act on exactly the rows in this
        // request.
        AdapterManager.getNetworkAdapter().startRequest(builder.build(), new Callback() {
            @Override
            public void onSuccess(Response response) {
                // Success removes the rows through a queued Task rather than deleting them in the
                // callback.
                cleanupEvents(eventsDBModels);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ETLog.e(TAG, "errorCode : " + errorCode + " errorMsg: " + errorMsg);
                // Resetting to 0 makes these rows eligible again for the next doSend with the same
                // flag.
                updateEventStatus(eventsDBModels, 0);
            }
        });
    }

    private void doJsonReport(final List<EventsDBModel> eventsDBModels, String app, boolean isEncrypt) {
        String reportUrl = getReportUrl();

        Request.Builder builder = new Request.Builder(reportUrl)
                .post()
                .addQueryParameter(QUERY_KEY_FORMAT, Format.JSON.getName())
                .addQueryParameter(QUERY_KEY_APP, app);
        String reportContent = buildBatchString(eventsDBModels);
        if (isEncrypt) {
            String encryptString = ReportEncrypt.encrypt(reportContent);
            ETLog.i("JSON encryptString = " + encryptString);
            builder.addRequestBody(BODY_KEY_TLOG, encryptString);
            builder.addHeaders(ReportEncrypt.getRequestHeader());
        } else {
            builder.addRequestBody(BODY_KEY_TLOG, reportContent);
        }

        // mark as reporting (1) while the request is in flight
        updateEventStatus(eventsDBModels, 1);

        AdapterManager.getNetworkAdapter().startRequest(builder.build(), new Callback() {
            @Override
            public void onSuccess(Response response) {
                cleanupEvents(eventsDBModels);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ETLog.e(TAG, "errorCode : " + errorCode + " errorMsg: " + errorMsg);
                updateEventStatus(eventsDBModels, 0);
            }
        });
    }

    private String getReportUrl() {
        // Plain concatenation: no slash is added or removed between the configured URL and the
        // path.
        return mContextHolder.getConfig().getServerUrl() + REPORT_API;
    }

    private void updateEventStatus(List<EventsDBModel> eventsDBModels, int status) {
        // An empty list skips the database call.
        if (CollectionUtils.isEmpty(eventsDBModels)) {
            return;
        }

        mContextHolder.getDataHandler().updateStatus(UriProvider.getEventUri(), buildIds(eventsDBModels), status);
    }

    private List<String> buildIds(List<EventsDBModel> eventsDBModels) {
        List<String> ids = new ArrayList<>();

        if (CollectionUtils.isEmpty(eventsDBModels)) {
            return ids;
        }
        for (EventsDBModel eventsDBModel : eventsDBModels) {
            ids.add(eventsDBModel.id);
        }
        return ids;
    }

    private void cleanupEvents(final List<EventsDBModel> eventsDBModels) {
        if (CollectionUtils.isEmpty(eventsDBModels)) {
            return;
        }

        TaskManager.getInstance().enqueue(new Task() {
            @Override
            public void run() {
                // The ids are built when the task runs, from the list captured at enqueue time.
                mContextHolder.getDataHandler().delete(UriProvider.getEventUri(),
                        buildIds(eventsDBModels));
            }
        });
    }

    private void checkFlush() {
        // Asks the data handler for a count with argument 2; only a positive count triggers
        // another flush.
        int count = mContextHolder.getDataHandler().queryCount(UriProvider.getEventUri(), 2);
        if (count > 0) {
            // instant turns true once the count reaches the batch size; e.g. with batch size 50, a
            // count of 50 gives true and 49 gives false.
            boolean instant = count >= mContextHolder.getConfig().getFlushBatchSize();
            mContextHolder.getMessageReporter().flushMessageEvent(instant);
        }
    }
}
