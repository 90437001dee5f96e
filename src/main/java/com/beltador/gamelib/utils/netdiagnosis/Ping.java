/*
 * Holds one ping measurement as the columns of a "PingTraceUp" record. sendLog() fills the device
 * columns, pings the host, turns the fields into text with NetworkDiagnosis.genLog and sends the
 * result with Diagnosis.sendToRemoteTlog. Columns that a ping never sets keep their initial -1 or
 * null.
 */
package com.beltador.gamelib.utils.netdiagnosis;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.trace.PingResult;
import com.beltador.trace.Trace;

public class Ping extends Diagnosis {

    /**
     * Where each field appears in the record comes from the FieldComparator sort in genLog, not
     * from declaration order; for example, url is declared before dnsTime but numbered 24 against
     * 23.
     */
    @FieldOrder(0)
    String table;
    @FieldOrder(1)
    long eventId;
    @FieldOrder(2)
    String eventTime;
    @FieldOrder(3)
    int appId;
    @FieldOrder(4)
    int platId;
    @FieldOrder(5)
    int subPlatId;
    @FieldOrder(6)
    String deviceId;
    @FieldOrder(7)
    String os;
    @FieldOrder(8)
    String osVersion;
    @FieldOrder(9)
    String networkType;
    @FieldOrder(10)
    String simOperator;
    @FieldOrder(11)
    int monitor;
    @FieldOrder(12)
    String host;
    @FieldOrder(13)
    String hostIp;
    /**
     * Numeric columns start at -1 so that an unmeasured value shows up as -1, or as -1.000 under
     * "%.3f"; hop, route and HTTP columns are never set by this class and stay that way.
     */
    @FieldOrder(14)
    int send = -1;
    @FieldOrder(15)
    int loss = -1;
    @FieldOrder(value = 16, format = "%.3f")
    double avg = -1;    // avg time
    @FieldOrder(value = 17, format = "%.3f")
    double max = -1;
    @FieldOrder(value = 18, format = "%.3f")
    double min = -1;
    @FieldOrder(19)
    int totalHops = -1;
    @FieldOrder(20)
    int currentHop = -1;
    @FieldOrder(21)
    int isEnd = -1;     // 结束标识（1：测试结束；0：未结束）
    @FieldOrder(22)
    String route;
    @FieldOrder(24)
    String url;
    @FieldOrder(format = "%.3f", value = 23)
    float dnsTime = -1;
    @FieldOrder(25)
    String method;
    @FieldOrder(format = "%.3f", value = 26)
    float duration = -1;
    @FieldOrder(27)
    int statusCode = -1;
    @FieldOrder(28)
    String e1;
    @FieldOrder(29)
    String e2;
    @FieldOrder(30)
    String e3;
    @FieldOrder(31)
    String e4;
    @FieldOrder(32)
    String e5;
    @FieldOrder(33)
    String e6;
    @FieldOrder(34)
    String e7;
    @FieldOrder(35)
    String e8;
    @FieldOrder(36)
    String e9;
    @FieldOrder(37)
    String e10;

    /**
     * Only the host is stored here; every other column is filled at send time on the executor
     * thread.
     */
    public Ping(String host) {
        this.host = host;
    }

    @Override
    public void initDeviceData() {
        // The table name and the fixed monitor and platId values become the leading columns of the
        // record.
        table = "PingTraceUp";
        eventId = Diagnosis.randomId();
        monitor = 1;
        appId = DALREMEX.getInstance().getAppId();
        platId = 2;
        subPlatId = DALREMEX.getInstance().getSubPlatId2();
        deviceId = TLogUtil.Device.deviceId();
        os = "android";
        osVersion = TLogUtil.Device.systemVersion();
        networkType = TLogUtil.Net.networkType();
        simOperator = TLogUtil.Net.simOperator();
        eventTime = TLogUtil.currentTime();
    }

    @Override
    public void initDiagnosisData() {
        PingResult result = Trace.ping(host, null, 4);
        // The host is overwritten with the host that the ping result reports.
        host = result.getHost();
        hostIp = result.getIp();
        send = result.getSendCount();
        // Loss is an absolute count, not a percentage: 4 sent and 3 received gives 1.
        loss = result.getSendCount() - result.getRecvCount();
        avg = result.getTime();
        max = result.getMax();
        min = result.getMin();
    }

    @Override
    public void sendLog() {
        initDeviceData();
        initDiagnosisData();
        // genLog reads the fields by reflection, so it must run after both init steps or the
        // record would carry the -1 defaults.
        String log = NetworkDiagnosis.genLog(this);
        Diagnosis.sendToRemoteTlog(log);
    }

    @Override
    public String toString() {
        // Only the host is included, which is what enqueue's log lines show.
        return "Ping{" +
                "host='" + host + '\'' +
                '}';
    }
}
