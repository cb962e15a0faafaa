/*
 * Downloads a URL into a folder named after the app's package on external storage, on a new
 * thread, and then offers the file to the system as an APK install. Failures post a toast through
 * the supplied handler. Notification 1 is cleared when the thread ends on every path.
 */
package ej.easyfone.advert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /***
     * 返回 当前程序包名
     * @param context
     */
    public static String getPackageName(Context context) {
        // Null when getPackageName throws; the result names the download folder.
        String s = null;
        try {
            s = context.getPackageName();
        } catch (Exception e) {

        }
        return s;
    }

    public static void downLoadFile(final Context context, final String filename, final String httpUrl, final Handler handler) {
        try {
            // The path has the form external-storage root, "/", package name, "/", filename.
            String downloadPath =Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPackageName(context) + "/" +filename;

            final File file = new File(downloadPath);

            if (file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Makes sure the Tools.DESTINATIONPATH folder exists; it is separate from the download
            // path built above.
            File file2 = new File(Tools.DESTINATIONPATH);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // Any earlier file at this path is deleted so the thread starts from an empty file,
            // which it recreates at the top of its run.
            if (file.exists()) file.delete();
            // 下载失败时在 handler 的线程上告诉用户
            final Runnable failed = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                }
            };

            // Network and file I/O run off the caller's thread; only progress and failure work is
            // posted to the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        file.createNewFile();
                        Log.i("", "update version0:" + file.getAbsolutePath() + "   " + httpUrl);
                        URL url = new URL(httpUrl);
                        try {
                            HttpURLConnection conn = (HttpURLConnection) url
                                    .openConnection();
                            InputStream is = conn.getInputStream();

                            FileOutputStream fos = new FileOutputStream(file);

                            // Gives -1 when the server sends no length, which makes the computed
                            // percentage negative.
                            final int sizeTotal = conn.getContentLength();
                            int curSize = 0;
                            Log.i("", "update version1:");
                            byte[] buf = new byte[256];
                            conn.connect();
                            Log.i("", "update version1:" + file.getAbsolutePath() + "   " + httpUrl);
                            if (conn.getResponseCode() >= 400) {
                                Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.i("", "update version22:" + file.getAbsolutePath() + "   " + httpUrl);
                                // Copies in 256-byte chunks until read returns -1 or 0. Example:
                                // after 512 of 2048 bytes, _percent is 25; it is only printed,
                                // from the handler's thread.
                                while (is != null) {
                                    int numRead = is.read(buf);
                                    if (numRead <= 0) {
                                        break;
                                    } else {
                                        curSize += numRead;
                                        final int _percent = (int) (1.0f * curSize / sizeTotal * 100);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                System.out.println("_percent === " + _percent + "   total === " + sizeTotal);
                                            }
                                        });
                                    }
                                    fos.write(buf, 0, numRead);
                                }
                            }
                            Log.i("", "update version2:");
                            conn.disconnect();
                            fos.close();
                            is.close();
                            Log.i("", "update version3:");
                            // Runs only after both streams are closed, so the installer sees the
                            // complete file.
                            openFile(context, file);
                        } catch (Exception e) {
                            Log.i("", "update version:");
                            e.printStackTrace();
                            handler.post(failed);
                        }
                    } catch (Exception e) {
                        Log.i("", "update version:");
                        e.printStackTrace();
                        handler.post(failed);
                    } finally {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        // In finally, so notification 1 is removed whether the download succeeded
                        // or failed.
                        Tools.clearNotfication(context, 1);
                    }
                }
            }).start();

        } catch (Exception e) {
        }
    }

    /**
     * 打开新的文件
     *
     * @param file
     */
    private static void openFile(Context context, File file) {
        // Uses a file Uri with the APK MIME type. NEW_TASK is added because the given context need
        // not be an Activity.
        Log.i("", "openFile");
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
