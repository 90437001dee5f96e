/*
 * Static helpers for reading and writing files, saving images to the device gallery, appending to
 * a size-capped log file, and storing a hashed id in a fixed external file. Image saving flows
 * from saveImage through a permission check or prompt to saveImageDirect on DALREMEX.execute,
 * which decodes a URL or base64 string and hands the bitmap to saveBitmapToGallery. On Android Q
 * and above, saveBitmapToGallery delegates to saveSignImage (a MediaStore insert); below Q it
 * writes a JPEG file directly. Outcomes go to a SaveFileCallback, and the default ToastCallback is
 * wrapped by MainThreadCallback so its toasts are raised from the main looper.
 */
package com.beltador.gamelib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;

import com.alibaba.fastjson.util.IOUtils;
import com.bumptech.glide.Glide;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.R;
import com.beltador.gamelib.model.bean.PermissionInfo;
import com.beltador.gamelib.permission.IGetPermissionInfoCallback;
import com.beltador.gamelib.permission.IPermissionGrantCallback;
import com.beltador.gamelib.permission.PermissionInfoUtils;
import com.beltador.gamelib.permission.PermissionProcessor;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributeView;

public class FileUtil {

    /**
     * Both paths sit at the external storage root and are fixed when the class is initialised.
     * writeTxt and getLocalUid share UUID_PATH.
     */
    public static final String SHARE_PATH =
            Environment.getExternalStorageDirectory().getPath() + File.separator + "pgShareShot.png";
    public static final String UUID_PATH =
            Environment.getExternalStorageDirectory().getPath() + File.separator + "n4u.txt";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. A log file smaller than this is appended to; a larger one
     * is truncated on the next write.
     */
    public static final long MAX_FILE_SIZE = 5 * 1024 * 1024; // 5MB
    /**
     * Computed during class initialisation, so DALREMEX must already hold its Application when
     * FileUtil is first touched.
     */
    public static final String LOG_PATH =
            DALREMEX.getInstance().getApplication().getBaseContext().getExternalFilesDir("Logs") + File.separator + "paperLog.txt";

    /**
     * To read bytes from disk.
     *
     * @param path the file path
     * @return the bytes content in the specified file.
     * @throws IOException
     */
    public static byte[] read(final String path) throws IOException {
        // Sizes the buffer from available() and fills it with a single read call before returning
        // it. The stream is closed in every case.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            byte[] bs = new byte[fis.available()];
            fis.read(bs);
            return bs;
        } finally {
            IOUtils.close(fis);
        }
    }

    /**
     * Uses the shared ToastCallback, so the user only sees a success or failure toast.
     */
    public static void saveImage(Activity activity, String bitmap) {
        saveImage(activity, bitmap, ToastCallback.getInstance());
    }

    public static void saveImage(final Activity activity, final String s, final SaveFileCallback callback) {
        PermissionInfoUtils.getPermissionInfo(Manifest.permission.READ_MEDIA_IMAGES, new IGetPermissionInfoCallback() {
            @Override
            public void result(PermissionInfo permissionInfo) {
                // If the permission is not granted but can still be asked, a dialog is shown; if
                // it cannot be asked, a toast points the user to settings. Both paths return here,
                // and only the granted path saves immediately.
                if (!permissionInfo.isGranted()) {
                    if (permissionInfo.isAsk()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(activity.getString(R.string.dalremex_webview_save_permission))
                                .setPositiveButton(activity.getString(R.string.dalremex_webview_save_sure), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        PermissionProcessor.requestPermission(Manifest.permission.READ_MEDIA_IMAGES, new IPermissionGrantCallback() {
                                            @Override
                                            public void result(int result) {
                                                // A grant result of 0 is treated as granted and the
                                                // save runs in the background. Any other value
                                                // reports failure to the callback.
                                                if (result == 0) {
                                                    DALREMEX.execute(() -> saveImageDirect(activity, s, callback));
                                                } else {
                                                    callback.onFailed(activity, new RuntimeException("permission rejected"));
                                                }
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton(activity.getString(R.string.dalremex_webview_save_cancel), new DialogInterface.OnClickListener() {
                                    // Cancelling dismisses the dialog without calling the
                                    // callback, so the caller receives neither success nor
                                    // failure.
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                        builder.show();
                    } else {
                        ToastUtils.dzCenterToast(activity, activity.getString(R.string.dalremex_webview_save_permission_setting));
                    }
                    return;
                }
                DALREMEX.execute(() -> saveImageDirect(activity, s, callback));

            }
        });
    }

    /**
     * To read string from disk.
     *
     * @param path    the file path
     * @param charset the charset of characters
     * @return the text content of specified file.
     * @throws IOException
     */
    public static String read(final String path, final Charset charset) throws IOException {
        // Decodes the whole byte array from read(path) with the given charset.
        return new String(read(path), charset);
    }

    /**
     * Accepts null and swallows IOException after printing it, so callers never see a close
     * failure.
     */
    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a null path or a missing file. Otherwise it returns the file system's creation
     * time in milliseconds, falling back to lastModified if reading attributes fails.
     */
    public static long creationTime(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        if (!file.exists()) return 0;
        BasicFileAttributeView basicFileAttributeView = Files.getFileAttributeView(Paths.get(path), BasicFileAttributeView.class);
        try {
            return basicFileAttributeView.readAttributes().creationTime().toMillis();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.lastModified();
    }

    /**
     * 读取内存卡里文档里保存的uuid
     *
     * @return uuid
     */
    public static String getLocalUid() {
        // Returns null when the file is absent or any exception occurs. Otherwise it returns the
        // whole file decoded as UTF-8, which is the uppercase hash that writeTxt stores.
        String uid = null;
        try {
            File file = new File(UUID_PATH);
            if (!file.exists())
                return null;
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            fis.read(buffer);
            fis.close();
            uid = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * To read UTF-8 text from disk.
     *
     * @param path the file path
     * @return the text content of specified file.
     * @throws IOException
     */
    public static String readUtf(final String path) throws IOException {
        return read(path, StandardCharsets.UTF_8);
    }

    /**
     * The file name is the current time in milliseconds plus ".jpg". On Q and above only that name
     * is used, and the path computed below is discarded.
     */
    private static void saveBitmapToGallery(Context context, Bitmap bitmap, SaveFileCallback callback) {
        String imagePath;
        String brand = Build.BRAND;
        String fileName = System.currentTimeMillis() + ".jpg";
        // The exact lowercase brand "xiaomi" and a case-insensitive "Huawei" get the DCIM/Camera
        // folder; every other brand saves straight into DCIM.
        if (brand.equals("xiaomi")) { // 小米手机
            imagePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            imagePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName;
        } else {
            imagePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + fileName;
        }
        // The MediaStore path returns here, so the scan broadcast at the end of this method is
        // sent only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveSignImage(context, fileName, bitmap, callback);
            return;
        }
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The callback is invoked only when compress reports success or an exception is
            // thrown. A false return from compress calls neither onSuccess nor onFailed.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    // Registers the written file with the media store under fileName as its title.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                }

                callback.onSuccess(context, imagePath);
            }
        } catch (Exception e) {
            PGLog.e(e.getMessage());
            e.printStackTrace();
            callback.onFailed(context, e);
        } finally {
            close(fos);
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
    }

    /**
     * A valid URL is loaded through Glide's blocking submit().get(), which must run off the main
     * thread; saveImage ensures this via DALREMEX.execute. Any other string is treated as base64,
     * optionally in data-URI form.
     */
    public static void saveImageDirect(Context context, String s, SaveFileCallback callback) {
        try {
            Bitmap bitmap;
            if (URLUtil.isValidUrl(s)) {
                bitmap = Glide.with(context).asBitmap().load(s).submit().get();
            } else {
                // For "data:image/png;base64,AAAA", split(",")[1] yields "AAAA". A plain base64
                // string contains no comma and is decoded as is.
                if (s.contains(",")) {
                    s = s.split(",")[1];
                }

                byte[] bytes = Base64.decode(s, Base64.NO_WRAP);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            // BitmapFactory returns null for bytes it cannot decode; that case is reported as a
            // failure rather than thrown.
            if (bitmap != null) {
                saveBitmapToGallery(context, bitmap, callback);
            } else {
                callback.onFailed(context, new RuntimeException("image could not be decoded"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed(context, e);
        }
    }

    /**
     * Returns false for a null bitmap, an existing file that cannot be deleted, or any exception.
     * Otherwise it returns compress's own result, always writing to the single SHARE_PATH file.
     */
    public static boolean saveShareBitmap(Bitmap bitmap) {
        FileOutputStream stream = null;
        try {
            if (bitmap != null) {
                File pngFile = new File(SHARE_PATH);
                if (pngFile.exists()) {
                    if (!pngFile.delete()) {
                        return false;
                    }
                }
                stream = new FileOutputStream(pngFile);
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
                return compressed;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PGLog.e("save picture failed");
        }
        return false;
    }

    /**
     * s is used as the display name. The image is inserted into the shared images collection, and
     * the URI string is passed to onSuccess whenever insert returns a URI.
     */
    public static void saveSignImage(Context context, String s, Bitmap bitmap, SaveFileCallback callback) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, s);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH exists only from Q onward. Older versions set DATA to the public
                // Pictures directory instead.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            } else {
                values.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream fos = context.getContentResolver().openOutputStream(uri);
                if (fos != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                }

                callback.onSuccess(context, uri.toString());
            } else {
                callback.onFailed(context, new RuntimeException("uri is null after save image"));
            }
        } catch (Exception e) {
            PGLog.e(e.getMessage());
            e.printStackTrace();
            callback.onFailed(context, e);
        }
    }

    /**
     * Saves bytes to disk. The file will replace when it is existed.
     *
     * @param path    the file path
     * @param content the content to save
     * @throws IOException
     */
    public static void write(final String path, final byte[] content) throws IOException {
        // FileOutputStream without the append flag truncates any existing file before writing.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(content);
        } finally {
            IOUtils.close(fos);
        }
    }

    /**
     * Returns silently when there is no context or WRITE_EXTERNAL_STORAGE is not granted, so
     * logging never throws to callers.
     */
    public static void writeLog(String log) {
        if (null == DALREMEX.getInstance().getContext()) {
            return;
        }
        if (!PermissionUtils.checkPermisson(DALREMEX.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        writeStr2ReplaceFileSync(log, LOG_PATH);
    }

    /**
     * The parameter named dir is the full file path. Missing parent directories and the file
     * itself are created before the size check.
     */
    public static void writeStr2ReplaceFileSync(String log, String dir) {
        File file = null;
        FileOutputStream fos = null;
        FileChannel channel = null;
        FileLock lock = null;
        try {
            file = new File(dir);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append while below the size limit, otherwise overwrite
            boolean isApp = file.length() < MAX_FILE_SIZE;
            // For example, a 6 MB file fails the length check and is reopened truncated, so it
            // afterwards holds only this log entry.
            fos = new FileOutputStream(file, isApp);
            channel = fos.getChannel();
            for (; ; ) {
                try {
                    // tryLock returns null when another process holds the lock, and the write is
                    // then skipped. An exception, such as a lock already held within this JVM, is
                    // logged and the loop tries again.
                    lock = channel.tryLock();
                    if (lock == null) {
                        return;
                    }
                    break;
                } catch (Exception e) {
                    Log.e("u8sdk", "有其他线程正在操作该文件，当前线程" + Thread.currentThread().getName());
                }
            }
            // getBytes() encodes with the platform default charset, unlike the UTF-8 helpers
            // above.
            ByteBuffer bf = ByteBuffer.wrap(log.getBytes());
            channel.write(bf);
            if (lock != null && lock.isValid()) {
                lock.release();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the channel also releases the lock if an exception prevented the explicit
            // release.
            close(channel);
            close(fos);
        }
    }

    /**
     * Overwrites UUID_PATH with the uppercased result of EncryptUtils.md5(s). Exceptions are
     * printed and otherwise dropped.
     */
    public static void writeTxt(String s) {
        try {
            File txt = new File(UUID_PATH);
            if (!txt.exists()) txt.createNewFile();
            String uid = EncryptUtils.md5(s).toUpperCase();
            FileOutputStream fos = new FileOutputStream(txt);
            fos.write(uid.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To write UTF-8 text to disk. The file will replace when it is existed.
     *
     * @param path    the file path
     * @param content the content to save
     * @throws IOException
     */
    public static void writeUtf(final String path, final String content) throws IOException {
        // Encodes content as UTF-8 and delegates to write, replacing any existing file.
        write(path, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * main() returns a wrapper that forwards both results onto the main looper, so implementations
     * may touch UI directly.
     */
    public interface SaveFileCallback {
        default SaveFileCallback main() {
            return new MainThreadCallback(this);
        }

        void onFailed(Context context, Throwable error);

        void onSuccess(Context context, String path);
    }

    public static class ToastCallback implements SaveFileCallback {
        /**
         * The single shared instance is the main-thread wrapper, so each result is first posted to
         * the main looper and then posted again through MainThreadUtil.
         */
        public static final SaveFileCallback instance = new ToastCallback().main();

        public static SaveFileCallback getInstance() {
            return instance;
        }

        public void onFailed(final Context context, Throwable error) {
            MainThreadUtil.post(new Runnable() {
                public void run() {
                    ToastUtils.dzCenterToast(context, context.getString(R.string.dalremex_webview_save_failed));
                }
            });
        }

        public void onSuccess(final Context context, String path) {
            MainThreadUtil.post(new Runnable() {
                public void run() {
                    ToastUtils.dzCenterToast(context, context.getString(R.string.dalremex_webview_save_success));
                }
            });
        }
    }

    public static class MainThreadCallback implements SaveFileCallback {
        /**
         * Bound to the main looper when the wrapper is constructed, whatever thread creates it.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final SaveFileCallback callback;

        public MainThreadCallback(SaveFileCallback callback) {
            this.callback = callback;
        }

        public void onFailed(Context context, Throwable error) {
            this.mHandler.post(() -> MainThreadCallback.this.callback.onFailed(context, error));
        }

        public void onSuccess(Context context, String path) {
            this.mHandler.post(() -> MainThreadCallback.this.callback.onSuccess(context, path));
        }
    }
}
