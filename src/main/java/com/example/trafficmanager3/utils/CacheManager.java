/*
 * Caches Java-serialized objects as files in the app's internal files directory, each named by the
 * MD5 of a lookup string. Two SharedPreferences files track them: APP_CACHE maps that digest to
 * the file's absolute path, and APP_CACHE_TIME maps it to the save time in milliseconds. setData
 * writes the file and then records both entries. getData and hasCache read only the path entry,
 * while isOutOfDate compares the time entry with a 24-hour limit. removeCache and cleanCache drop
 * entries, and the size and working-directory helpers stand apart from the key scheme.
 */
package com.example.trafficmanager3.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.text.TextUtils;

import com.example.trafficmanager3.utils.logs.LogImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 缓存管理类
 */

public class CacheManager {

    /**
     * 获取整个网络数据之前先判断是否有缓存
     * <p>
     * 通过hasCache(Context context, String url)判断是否有缓存
     * <p>
     * <p>
     * 在获取网络数据后通过 setData 保存数据至本地目录并保存本地目录至缓存
     * <p>
     * <p>
     * 启动一个子线程获取网络数据 保存网络数据至本地目录并保存本地目录路径至缓存
     */
    private static final String TAG = "CacheManager";
    private static final String APP_CACHE = "cache_manager_file";
    private static final String APP_CACHE_TIME = "cache_manager_file_time";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long maxTime = 24 * 60 * 60 * 1000;

    /**
     * 保存本地缓存目录
     *
     * @param url  关键字
     * @param path 本地缓存路径
     */
    @SuppressLint("CommitPrefEdits")
    public static void savePath(Context context, String url, String path) {
        // Records only the path, not a save time, so isOutOfDate for this key keeps using any
        // earlier time, or 0, which counts as expired.
        SharedPreferences sp = context.getSharedPreferences(APP_CACHE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(Utils.getMd5(url), path);
        editor.apply();
    }

    /**
     * 获取本地缓存目录
     *
     * @param url 关键字
     * @return 本地缓存目录路径
     */
    public static String getPath(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(APP_CACHE, Context.MODE_PRIVATE);
        String tmp = sp.getString(Utils.getMd5(url), null);
        return tmp;
    }

    /**
     * 根据url保存本地缓存并且保存本地目录路径至缓存
     *
     * @param context 上下文
     * @param url     关键字
     * @param data    需保存在本地的数据
     */
    @SuppressLint("CommitPrefEdits")
    public static void setData(Context context, String url, Object data) {
        File homeDir = context.getFilesDir();
        if (!homeDir.exists()) {
            if (!homeDir.mkdirs()) {
                LogImpl.getInstance().e(TAG, "创建缓存路径失败！");
            }
        }
        // The MD5 of the url names the file, so saving the same url again targets the same file;
        // if no digest comes back, the current milliseconds are used as the name instead.
        String fileName = Utils.getMd5(url);
        if (fileName == null) {
            fileName = System.currentTimeMillis() + "";
        }
        File file = new File(homeDir, fileName);
        // Written beside it first and renamed over it once complete, so a failed write leaves the
        // earlier file whole.
        File part = new File(homeDir, fileName + ".part");
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(part);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            // Closed before the rename so all serialized bytes are in the .part file when it takes
            // the final name; the second close in finally has no further effect.
            oos.close();
            if (!part.renameTo(file)) {
                throw new IOException("rename failed: " + part);
            }
            // The path and time entries are written only after a successful rename; on any failure
            // the catch logs and returns, and the earlier entries still point at the earlier file.
            SharedPreferences sp = context.getSharedPreferences(APP_CACHE, Context.MODE_PRIVATE);
            Editor edit = sp.edit();
            edit.putString(Utils.getMd5(url), file.getAbsolutePath());
            edit.apply();
            saveTime(context, url);
        } catch (Exception e) {
            LogImpl.getInstance().e(TAG, "保存缓存失败！" + e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) oos.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                LogImpl.getInstance().e(TAG, "关不上了哇？！！");
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取本地缓存
     *
     * @param context 上下文
     * @param url     关键字
     * @return 本地缓存
     */
    public static Object getData(Context context, String url) {
        LogImpl.getInstance().d(TAG, "get url:" + url + "from cache");
        SharedPreferences sp = context.getSharedPreferences(APP_CACHE, Context.MODE_PRIVATE);
        String string = sp.getString(Utils.getMd5(url), null);
        // A missing or empty path entry means no cache, so null is returned without touching the
        // disk.
        if (TextUtils.isEmpty(string)) {
            LogImpl.getInstance().d(TAG, "not have data");
            return null;
        } else {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                File file = new File(string);
                // If the recorded file is gone, or its canonical path lies outside the files
                // directory, its entry is removed so later lookups miss at once.
                if (!file.exists() || !isInDirectory(file, context.getFilesDir())) {
                    Editor edit = sp.edit();
                    edit.remove(Utils.getMd5(url));
                    edit.apply();
                    return null;
                }
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                // Any read or class-resolution failure falls to the catch and then to the final
                // return null, so a failed read looks the same to callers as a miss.
                return ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null) ois.close();
                    if (fis != null) fis.close();
                } catch (IOException e) {
                    LogImpl.getInstance().e(TAG, "关不上了哇？！！");
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static boolean isInDirectory(File file, File dir) throws IOException {
        // The trailing separator stops a sibling such as files2/x from passing as inside files;
        // canonical paths resolve .. and symbolic links before the prefix test.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * 获取缓存，在子线程中
     *
     * @param context        上下文
     * @param url            关键字
     * @param resultCallBack 结果回调
     */
    public static void getData(Context context, String url, ResultCallBack resultCallBack) {
        // Each call starts a new GetDataThread holding the context, url and callback, and this
        // method returns at once.
        GetDataThread thread = new GetDataThread(context, url, resultCallBack);
        thread.start();
    }

    /**
     * 结果回调
     */
    public interface ResultCallBack {
        void callBack(Object object);
    }

    /**
     * 是否有缓存
     *
     * @param context 上下文
     * @param url     关键字
     * @return true:有缓存 false：没有缓存
     */
    public static boolean hasCache(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(APP_CACHE, Context.MODE_PRIVATE);
        String tmp = sp.getString(Utils.getMd5(url), null);
        // True means only that a path is recorded; the file may be missing or expired, which
        // getData and isOutOfDate check separately.
        if (TextUtils.isEmpty(tmp)) {
            LogImpl.getInstance().d(TAG, "not have data");
            return false;
        }
        return true;
    }

    /**
     * 判断是否过期
     *
     * @param context 上下文
     * @param url     关键字
     * @return true:已过期 false:未过期
     */
    public static boolean isOutOfDate(Context context, String url) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date current = new Date(System.currentTimeMillis());
        // These logging lines only report the current time, the save time and the comparison; they
        // do not affect the result.
        LogImpl.getInstance().d(TAG, "当前时间：" + System.currentTimeMillis() + " 时间：" + format.format(current));
        Date saved = new Date(getTime(context, url));
        LogImpl.getInstance().d(TAG, "缓存事件：" + getTime(context, url) + " 时间：" + format.format(saved));
        LogImpl.getInstance().d(TAG, "maxTime：" + maxTime);
        LogImpl.getInstance().d(TAG, "" + (System.currentTimeMillis() - getTime(context, url) > maxTime));
        // A key that was never saved reads 0, so the difference is the full epoch time and the key
        // counts as expired. Saved at T and checked at T+25h gives 90,000,000 > 86,400,000, so
        // expired; at T+23h it gives 82,800,000, so still fresh. Math.abs also treats a save time
        // more than a day in the future as expired.
        return Math.abs(System.currentTimeMillis() - getTime(context, url)) > maxTime;
    }

    @SuppressLint("CommitPrefEdits")
    private static void saveTime(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(APP_CACHE_TIME, Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putLong(Utils.getMd5(url), System.currentTimeMillis());
        edit.apply();
    }

    private static long getTime(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(APP_CACHE_TIME, Context.MODE_PRIVATE);
        long tmp = sp.getLong(Utils.getMd5(url), 0);
        return tmp;
    }

    /**
     * 清理缓存
     *
     * @param context 上下文
     */
    @SuppressLint("CommitPrefEdits")
    public static void cleanCache(Context context) {
        // Both preference files are cleared, but the cached files themselves stay on disk.
        SharedPreferences sp = context.getSharedPreferences(APP_CACHE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        editor.apply();
        SharedPreferences sp_time = context.getSharedPreferences(APP_CACHE_TIME, Context.MODE_PRIVATE);
        Editor editor1 = sp_time.edit();
        editor1.clear();
        editor1.apply();
    }

    /**
     * 删除本地缓存
     *
     * @param context 上下文
     * @param url     关键字
     */
    public static void removeCache(Context context, String url) {
        SharedPreferences sp = context.getSharedPreferences(APP_CACHE,
                Context.MODE_PRIVATE);
        // An unknown key gives an empty path, and the exists check then skips deletion; only the
        // path entry is removed, and the save time under APP_CACHE_TIME stays.
        String path = sp.getString(Utils.getMd5(url), "");
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        Editor editor = sp.edit();
        // 移除改数据
        editor.remove(Utils.getMd5(url));
        editor.apply();
    }

    /**
     * 获取当前路径下的文件夹大小
     *
     * @param dir 文件路径
     * @return 文件夹大小 字节
     */
    public static long getTotalSizeOfFilesInDir(final File dir) {
        // A file counts its own length and a directory sums its children recursively, e.g. a
        // folder holding a 10-byte file and a subfolder with a 5-byte file gives 15. listFiles
        // returns null for an unreadable directory, which then counts as 0.
        if (dir.isFile())
            return dir.length();
        final File[] children = dir.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }

    /**
     * 获取缓存路径
     *
     * @param context 上下文
     * @return 缓存路径
     */
    public static String getWorkingDirectory(Context context) {
        String sdcardcache;
        // With external storage mounted, the path is Android/data/<package name> under the
        // external root; otherwise the internal files directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdcardcache = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                    + context.getPackageName();
        } else {
            sdcardcache = context.getFilesDir().getAbsolutePath() + "/";
        }
        // The external branch ends without a slash, so one is added here so that file names
        // callers append land inside the directory.
        if (!sdcardcache.endsWith("/")) {
            sdcardcache = sdcardcache + "/";
        }

        File file = new File(sdcardcache);
        // Missing directories along the path are created; the returned string is the same either
        // way.
        if (!file.exists()) {
            file.mkdirs();
        }
        return sdcardcache;
    }
}
