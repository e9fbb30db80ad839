/*
 * Downloads an APK from a given URL in the background, shows its progress in a notification, and
 * opens the system installer once the file is checked. startDownload sends an ACTION_DOWNLOAD
 * intent carrying the URL, and onStartCommand routes it to downloadApk. downloadApk runs an
 * AsyncTask whose worker thread streams the response into a fixed file under the cache download
 * directory. Progress and completion arrive on the main thread, which updates the notification
 * built in onPreExecute through the manager obtained in onCreate. The file goes to installApk only
 * if matchesInstalledPackage finds the running app's package name and signatures, otherwise a
 * toast is shown, and in both cases the service stops itself.
 */
package cn.ixrelin.module.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;
import cn.ixrelin.common.util.storage.CacheDirs;
import cn.ixrelin.common.widget.CustomToast;

import com.wlx.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 下载新版本
 */
public class UpdateService extends Service {
    private static final String LOG_TAG = UpdateService.class.getSimpleName();

    /**
     * Returned by onBind; the binder class declares no members, so a bound client gets no methods
     * from it.
     */
    private UpdateBinder binder = new UpdateBinder();

    public static final String ACTION_DOWNLOAD = "ACTION_DOWNLOAD";
    private static final String EXTRA_PARAM_URL = "EXTRA_PARAM_URL";

    private NotificationManager notificationManager;
    /**
     * Created anew for each download in onPreExecute and reused for every progress update of that
     * download.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * 启动下载
     */
    public static void startDownload(Context context, String url) {
        // The URL travels as an extra and the action selects the branch in onStartCommand; any
        // other action is ignored there.
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(EXTRA_PARAM_URL, url);
        intent.setAction(ACTION_DOWNLOAD);
        context.startService(intent);
    }

    /**
     * 下载apk
     */
    private void downloadApk(String url) {
        new AsyncTask<String, Integer, String>() {
            /**
             * 下载进度发生变化时调用,进度单位为 %
             */
            protected void onDownloadProgress(Integer... progress) {
                super.onProgressUpdate(progress);
                LogUtil.log(LOG_TAG,"update progress =" + progress[0] + "%");
                // Progress is a percentage, so the maximum is fixed at 100.
                notificationBuilder.setProgress(100, progress[0], false);
                notificationBuilder.setContentText("下载中... "+ progress[0] +"%");
                // The same id 1000 is used here and in cancel, so each update replaces the one
                // progress notification.
                notificationManager.notify(1000, notificationBuilder.build());
            }

            /**
             * 下载完成时调用
             *
             * @param result 下载成功时,是指向下载文件的路径的字符串;下载失败时,为null
             */
            protected void onDownloadComplete(String result) {
                notificationManager.cancel(1000);
                LogUtil.log(LOG_TAG,"download finish");
                if (result == null) {
                    CustomToast.make(RootApplication.getInstance(), "版本更新失败,请重试", Toast.LENGTH_LONG).show();
                } else {
                    installApk(RootApplication.getInstance(), result);
                }
                // Runs after both the failure and the install branches, so the service ends once
                // the download finishes.
                stopSelf();
            }

            /**
             * 实际下载操作
             *
             * @return 返回下载文件的路径,下载失败时返回null
             */
            private String download(String... params) {
                int lastProgress = 0;
                // Every download writes to the same file name, so an earlier file at that path is
                // deleted first.
                String localPath = CacheDirs.createDir(UpdateService.this, "download", true) + "/ixrelin_app.apk";

                File file = new File(localPath);
                if (file.exists()) {
                    file.delete();
                }

                InputStream is = null;
                OutputStream os = null;
                HttpURLConnection httpUrlConnection = null;
                try {
                    URL url = new URL(params[0]);
                    httpUrlConnection = (HttpURLConnection) url.openConnection();
                    httpUrlConnection.connect();
                    // Any status other than 200, including redirects, ends the download with null.
                    if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = httpUrlConnection.getContentLength();
                    // download the file
                    is = httpUrlConnection.getInputStream();
                    os = new FileOutputStream(localPath);
                    byte[] data = new byte[8192];
                    long total = 0;
                    int count = 0;
                    while ((count = is.read(data)) != -1) {
                        // allow canceling
                        if (isCancelled()) {
                            is.close();
                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (fileLength > 0) {// only if total length is known
                            // total is a long, so the multiplication does not overflow on large
                            // files; for example 4096 of 10000 bytes gives 40.
                            int progress = (int) (total * 100 / fileLength);
                            // Progress is published only after a rise of at least 3 points: from
                            // 0, a value of 3 is published and 2 is not.
                            if (progress > lastProgress + 2) {
                                publishProgress(progress);
                                lastProgress = progress;
                            }
                        }
                        os.write(data, 0, count);
                    }
                    // The output is closed and set to null before the check, so the package parser
                    // sees the whole file and finally does not close it again.
                    os.close();
                    os = null;
                    // A file that fails the check is deleted, so no unchecked file stays on disk.
                    if (!matchesInstalledPackage(localPath)) {
                        file.delete();
                        return null;
                    }
                    return localPath;
                } catch (Exception e) {
                    // Any failure, including a malformed URL or an I/O error, becomes null, which
                    // the completion handler reports with a toast.
                    return null;
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }
                    if (httpUrlConnection != null)
                        httpUrlConnection.disconnect();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // setup notification
                notificationBuilder = new NotificationCompat.Builder(UpdateService.this);
                notificationBuilder.setContentTitle("闪送更新")
                        .setContentText("开始下载")
                        .setSmallIcon(R.drawable.app_icon);
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                onDownloadProgress(progress);
            }

            @Override
            protected void onPostExecute(String result) {
                onDownloadComplete(result);
            }

            @Override
            protected String doInBackground(String... params) {
                // params[0] is the URL passed to execute.
                return download(params);
            }
        }.execute(url);
    }

    /**
     * 检查下载的apk与当前应用的包名及签名是否一致
     */
    private boolean matchesInstalledPackage(String apkPath) {
        PackageManager pm = getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which
        // counts as a mismatch.
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive with no signatures never matches; Arrays.equals compares the two
            // signature arrays element by element and in order.
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装apk
     *
     * @param context   用于启动安装界面的上下文
     * @param localPath apk所在路径
     */
    public void installApk(Context context, String localPath) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // If the UID lookup fails, the stack trace is printed and the intent is still sent
            // without this extra.
            intent.putExtra("android.intent.extra.UID", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES).applicationInfo.uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Required because the context passed in is the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + localPath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Appending an empty string turns a null action into the text "null", so the switch
            // does not throw and falls to default.
            switch (intent.getAction() + "") {
                //下载
                case ACTION_DOWNLOAD:
                    downloadApk(intent.getStringExtra(EXTRA_PARAM_URL));
                    break;
                default:
                    break;
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which the null
        // check above skips.
        return Service.START_STICKY;
    }

    public class UpdateBinder extends Binder {

    }

}
