/*
 * Keeps install-related log data in a JSON file that is written both to app-internal storage and
 * to the public Downloads folder. That data is the first-install flag, a creation time, and the
 * device and box ids seen at first install. getData() loads the two copies, preferring the
 * external one, and fills any missing fields. It then recomputes the flag through uninstall(),
 * writes both copies back, and caches the result. Once every field qualifies, later getData()
 * calls return the cache without file I/O. The nested Provider exposes getData() as a log field.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.FileUtil;
import com.beltador.gamelib.utils.tlog.FieldProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Tlog相关的数据，需要持久化的，提出来写到这个类，便于多线程读写。
 */
public class TlogPersistent {

    /**
     * The internal copy uses this base name as it is. The external copy appends '_' and the
     * package name, so each package gets its own file in the shared folder.
     */
    private final static String Persistent_Path = ".TlogPersistent";
    /**
     * Resolved once when the class loads. externalCache() builds its path from it, and uninstall()
     * checks whether it can be written.
     */
    public  final static File DOWNLOADS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    /**
     * Sentinel that getData() compares by identity to tell that nothing has been loaded yet in
     * this process.
     */
    private final static Data INITIAL_VALUE = new Data();

    /**
     * Cached result of getData(). It starts at the sentinel and is replaced only at the end of a
     * full reload.
     */
    private volatile static Data data = INITIAL_VALUE;

    /**
     * Delegates to FileUtil. uninstall() compares the internal and external copies by this value.
     */
    public static long creationTime(String s) {
        return FileUtil.creationTime(s);
    }


    /**
     * Adapter that lets the log field framework pull this data. Each get() goes through the
     * synchronized getData().
     */
    public static class Provider extends FieldProvider.Provider<Data> {

        @Override
        public Data get() {
            return TlogPersistent.getData();
        }
    }

    /**
     * Returns the external path only when the storage state is MEDIA_MOUNTED, otherwise null.
     * readData() and writeData() then skip the external copy, and uninstall() counts it as absent.
     */
    private static String externalCache() {
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            return new File(DOWNLOADS, Persistent_Path + '_' + AppUtil.getPackageName()).getAbsolutePath();
        }
        return null;
    }

    public synchronized static Data getData() {

        // Fast path: once loaded in this process, the cache is returned for as long as
        // isAllFieldsQualified() holds. Otherwise the data is rebuilt from disk.
        if (data != INITIAL_VALUE && data.isAllFieldsQualified()) {
            return data;
        }

        String inPath = internalCache();
        String exPath = externalCache();

        // Either read returns null for a null path, a missing or unreadable file, or JSON that
        // fails to parse.
        Data in = readData(inPath);
        Data ex = readData(exPath);

        Data replica = null;

        // The external copy wins over the internal one. With neither copy, the code starts from an
        // empty Data whose creationTime is 0 and whose ids are null.
        if (ex != null) {
            replica = ex;
        }else if(in != null){
            replica = in;
        }else{
            replica = new Data();
        }

        // 卸载后重装，会删除内部存储。因此，旧包已安装且未被卸载，会存在内部存储，且不存在外部存储。
        // 第一次安装之后，如果外部存储可写，则会创建持久文件
        // 未完成覆盖安装之前，是1，否则，是0
        replica.isFirstIns = uninstall(inPath,exPath) == 1 ? 0 : 1;

        // Zero means no stored time, as with a new Data or a file that lacks the key, so the
        // current time is stamped. A loaded nonzero value is kept unchanged.
        if(replica.creationTime == 0){
            replica.creationTime = System.currentTimeMillis();
        }

        // The first-install ids are filled only when the stored ones are not effective, so an id
        // recorded earlier is never replaced by the current one.
        if (!FieldProvider.Provider.isEffectiveId(replica.firstInsDeviceID)) {
            replica.firstInsDeviceID = DeviceIdProvider.getId();
        }

        if (!FieldProvider.Provider.isEffectiveId(replica.firstInsBoxID)) {
            replica.firstInsBoxID = BoxIdProvider.getId();
        }

        // Both locations are rewritten on every reload, so a copy missing from one place is
        // recreated from the other. A null external path makes that write a no-op.
        writeData(replica, inPath);
        writeData(replica, exPath);

        // The cache is updated after the writes. Write failures are only logged or dropped, so the
        // in-memory value is still returned.
        data = replica;
        return data;

    }

    /**
     * DALREMEX must already hold the application, because the files directory comes from its
     * Context.
     */
    private static String internalCache() {
        Context context = DALREMEX.getInstance().getApplication();
        return new File(context.getFilesDir(), Persistent_Path).getAbsolutePath();
    }

    private static Data readData(String path) {

        if (path == null) {
            return null;
        }

        File in = new File(path);
        if (!in.exists() || !in.canRead()) {
            return null;
        }

        // A parse failure is logged at debug level and yields null, so a corrupted file is treated
        // like a missing one and then overwritten by getData().
        try {
            return JSON.parseObject(new FileInputStream(in), Data.class);
        } catch (Exception e) {
            PGLog.d(e.toString());
        }

        return null;
    }

    /**
     * 确认安装状态
     * <ul>
     * <li>0  => 首次安装</li>
     * <li>1  => 外部持久文件早于本次安装存在，非首次安装</li>
     * <li>3  => 只有内部持久文件，或外部存储不可写</li>
     * </ul>
     */
    public static int uninstall(String in, String ex) {

        // A null path counts as absent, so with external storage unmounted hasExternal is false.
        boolean hasInternal = in != null && new File(in).exists();
        boolean hasExternal = ex != null && new File(ex).exists();
        boolean canWrite = DOWNLOADS.canWrite();

        PGLog.d(String.format("installment status: in(%s) ex(%s) rw(%s)",hasInternal,hasExternal,canWrite));

        if (hasInternal && hasExternal) {
            // With both files present, the result is 1 only if the internal file's creation value
            // exceeds the external one's by more than 10000. For example, external 0 and internal
            // 60000 give 1, while 0 and 5000 give 0.
            return creationTime(in) - creationTime(ex) > 10000 ? 1 : 0;
        }

        // Only the external copy exists, so it predates this install.
        if (hasExternal) {
            return 1;
        }


        // Only an internal copy gives 3. With neither copy, the result is 0 if Downloads is
        // writable and 3 if not. getData() maps 1 to isFirstIns 0, and maps 0 or 3 to 1.
        return hasInternal? 3 : canWrite? 0 : 3;
    }

    /**
     * Best-effort write: a null path, a directory or creation failure, or a serialization error
     * each end the write without throwing.
     */
    private static void writeData(Data data, String path) {

        if (path == null) {
            return;
        }

        File ex;
        boolean exists;
        try {
            ex = new File(path);
            exists = ex.exists();
            // Missing parent directories are created before createNewFile, which cannot succeed
            // without them.
            if (!exists) {
                ex.getParentFile().mkdirs();
            }
        } catch (Exception e) {
            PGLog.d(e.toString());
            return;
        }

        // A false return or an exception from createNewFile ends the write silently, without
        // logging.
        if (!exists) {
            try {
                if(!ex.createNewFile()){
                    return;
                }
            } catch (Exception e) {
                return;
            }
        }

        try {
            // The stream is opened with append false, so each write replaces the whole file with
            // the current Data.
            JSON.writeJSONString(new FileOutputStream(ex, false), data);//false 重写
        } catch (Exception e) {
            PGLog.d(e.toString());
        }
    }

    /**
     * Persisted record. Each field also accepts a single-letter alternate key, so files that use
     * those short keys parse into the same fields.
     */
    public static class Data {


        /**
         * 1   -   首次安装
         * 0   -   非首次安装
         */
        @JSONField(name = "isFirstIns",alternateNames = {"a"})
        public Integer isFirstIns;

        /**
         * 该字段非自身字段，因为需要初始化，保证第一次安装的值能不变
         */
        @JSONField(name = "firstInsDeviceID",alternateNames = {"b"})
        public String firstInsDeviceID;

        /**
         * 该字段非自身字段，因为需要初始化，保证第一次安装的值能不变
         */
        @JSONField(name = "firstInsBoxID",alternateNames = {"c"})
        public String firstInsBoxID;

        /**
         * 安装记录创建时间，毫秒
         */
        @JSONField(name = "creationTime",alternateNames = {"d"})
        public long creationTime;

        /**
         * Qualified means a non-negative creationTime plus effective first-install box and device
         * ids. Until this holds, getData() reloads and rewrites the files on every call.
         */
        @Since("1.9.9")
        public boolean isAllFieldsQualified() {
            return creationTime >= 0
                    && FieldProvider.Provider.isEffectiveId(firstInsBoxID)
                    && FieldProvider.Provider.isEffectiveId(firstInsDeviceID);
        }
    }
}
