/*
 * Hands a URL from a web page to the system DownloadManager and saves it in the public Downloads
 * folder. The file name comes from the Content-Disposition header, then the URL path, then the
 * MIME type, in that order. downloadFile builds and enqueues the request and stores the chosen
 * name in savedFileName. It then learns the outcome through a DOWNLOAD_COMPLETE receiver and, on
 * API 33 and above, also through a loop that queries the download's status every two seconds. The
 * terminal outcomes hide the optional progress dialog and show a toast; the polling timeout only
 * hides the dialog.
 */
package com.jalralor.feedback.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.jalralor.JalralorSmart.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class TDownloadUtil {
    private String url;
    private String contentDisposition;
    private String mimetype;
    /**
     * Read through get() before building the file name and before showing or hiding the dialog; a
     * null result makes those steps return without doing anything.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Set by downloadFile just before the request is enqueued, and read by the receiver for its
     * success toast; a later downloadFile call on the same instance replaces it.
     */
    private String savedFileName;

    public TDownloadUtil(Activity activity, String url, String contentDisposition, String mimetype) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
    }

    /**
     * Default entry point, which downloads with the progress dialog shown.
     */
    public void downloadFile() {
        downloadFile(true);
    }

    /**
     * When the dialog is requested it is shown before the request is built, so the manager-null
     * and exception exits below hide it again before returning.
     */
    public void downloadFile(boolean showProgressDialog) {
        // Checked before anything else, so such URLs get neither a dialog nor a download request.
        if (url.startsWith("data:image/jpeg;")) {
            return;
        }
        
        if (showProgressDialog) {
            showProgressDialog();
        }
        
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 设置允许媒体扫描
        request.allowScanningByMediaScanner();
        // 设置下载时通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // 不允许计费流量下载
        request.setAllowedOverMetered(false);
        // 在系统下载管理界面中显示
        request.setVisibleInDownloadsUi(true);
        // 允许网络漫游
        request.setAllowedOverRoaming(true);
        // 设置允许通过哪种网络下载：同时允许移动网络(NETWORK_MOBILE)和wifi(NETWORK_WIFI)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //获取下载文件名
        Activity activity = activityWeakReference.get();
        // The request itself needs no context, but the service lookup and the toasts do, so a
        // collected activity ends the call here. No dialog was shown in that case, because
        // showProgressDialog also returns on a null activity.
        if (activity == null) {
            return;
        }
        
        String fileName = extractFileName(url, contentDisposition, mimetype);
        // Kept for DownloadCompleteReceiver's success toast; the polling path shows the path from
        // getUriForDownloadedFile instead.
        savedFileName = fileName;
        //设置下载路径和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        
        // getSystemService can return null; since nothing was queued, the dialog is hidden and the
        // user is told before returning.
        if (manager == null) {
            Log.e("TDownloadUtil", "DownloadManager 服务不可用");
            if (showProgressDialog) {
                hideProgressDialog();
            }
            Toast.makeText(activity, "下载服务不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        
        try {
            // enqueue returns the ID that both the receiver and the polling loop filter on.
            long downloadId = manager.enqueue(request);
            Log.d("TDownloadUtil", "下载任务已提交 - ID: " + downloadId + ", URL: " + url);
            Log.d("TDownloadUtil", "文件名: " + fileName + ", 保存路径: 公共下载目录");
            
            // 设置下载完成广播接收器
            DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(activity, downloadId, showProgressDialog);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            
            Log.d("TDownloadUtil", "注册下载完成广播接收器 - Android版本: " + Build.VERSION.SDK_INT);
            
            // Lets the catch below record that it already started polling, so the API 35 branch
            // after it does not start a second loop for the same download.
            boolean statusCheckStarted = false;
            try {
                // The flags overload of registerReceiver exists from API 33. EXPORTED lets
                // DOWNLOAD_COMPLETE arrive from the download provider, which runs in another
                // process.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Android 13+ 需要指定是否导出
                    activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                    Log.d("TDownloadUtil", "使用 RECEIVER_EXPORTED 注册广播接收器");
                } else {
                    activity.registerReceiver(receiver, intentFilter);
                    Log.d("TDownloadUtil", "使用传统方式注册广播接收器");
                }
            } catch (Exception e) {
                // A failed registration is only logged and the download keeps running. API 35 and
                // above start polling at once, API 33 and 34 still get the delayed check below,
                // and below API 33 nothing further is set up.
                Log.e("TDownloadUtil", "注册广播接收器失败: " + e.getMessage());
                
                // 对于Android 15，如果广播注册失败，立即启用备用检查
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    Log.d("TDownloadUtil", "广播注册失败，立即启用备用检查");
                    startDownloadStatusCheck(activity, manager, downloadId, showProgressDialog);
                    statusCheckStarted = true;
                }
                // 继续执行，不因注册失败而影响下载
            }
            
            Log.d("TDownloadUtil", "下载任务和广播接收器设置完成");
            
            // Android 15: 如果广播接收器可能失效，启用备用下载状态检查
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // On API 35 and above, polling runs alongside the receiver whenever registration
                // succeeded, so either path can report the result; the first query comes two
                // seconds after this.
                Log.d("TDownloadUtil", "Android 15+ 启用备用下载状态检查");
                if (!statusCheckStarted) {
                    startDownloadStatusCheck(activity, manager, downloadId, showProgressDialog);
                }
                
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 其他Android版本的备用检查（延迟检查）
                Log.d("TDownloadUtil", "Android 13+ 启用延迟备用检查");
                // On API 33 and 34, polling waits 10 s and its own first query then comes 2 s
                // later, about 12 s after enqueue. The lambda holds the activity and manager until
                // it runs.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    startDownloadStatusCheck(activity, manager, downloadId, showProgressDialog);
                }, 10000); // 10秒后开始备用检查
            }
            
        } catch (Exception e) {
            // Catches failures from enqueue and from setting up the checks, then hides the dialog
            // and shows the exception message to the user.
            Log.e("TDownloadUtil", "启动下载任务时发生异常: " + e.getMessage());
            if (showProgressDialog) {
                hideProgressDialog();
            }
            Toast.makeText(activity, "启动下载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动下载状态检查（Android 15兼容性备用方案）
     */
    private void startDownloadStatusCheck(Activity activity, DownloadManager downloadManager, long downloadId, boolean showProgressDialog) {
        // Posts to the main looper, so the counter, the dialog calls and the toasts all run on the
        // UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable checkRunnable = new Runnable() {
            // Counts queries that found the download neither successful nor failed, including
            // queries that returned no row.
            private int checkCount = 0;
            // The first run is at 2 s and runs are 2 s apart, so the run at about 122 s sees
            // checkCount 60 and stops after 60 queries.
            private final int maxChecks = 60; // 最多检查60次（约2分钟）
            
            @Override
            public void run() {
                // On timeout the dialog is only hidden; no toast is shown, and the download itself
                // carries on in DownloadManager.
                if (checkCount >= maxChecks) {
                    Log.w("TDownloadUtil", "下载状态检查超时，停止检查");
                    if (showProgressDialog) {
                        hideProgressDialog();
                    }
                    return;
                }
                
                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    
                    // A null or empty cursor is treated like a pending status: it is closed if
                    // present and counted as one check.
                    if (cursor != null && cursor.moveToFirst()) {
                        int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // Statuses other than SUCCESSFUL and FAILED, such as PENDING, RUNNING or
                        // PAUSED, fall through to another round.
                        int status = cursor.getInt(statusIndex);
                        
                        Log.d("TDownloadUtil", "下载状态检查 #" + checkCount + " - 状态: " + status);
                        
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            Log.d("TDownloadUtil", "备用检查：下载成功！");
                            
                            // 隐藏进度对话框
                            if (showProgressDialog) {
                                hideProgressDialog();
                            }
                            
                            // 显示下载成功提示
                            try {
                                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                                // A null URI gives an empty path, so the toast then shows just the
                                // success text.
                                String filePath = uri != null ? uri.getPath() : "";
                                String message = "下载成功 " + filePath;
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                Log.d("TDownloadUtil", "备用检查：显示成功提示");
                            } catch (Exception e) {
                                Log.e("TDownloadUtil", "备用检查：获取文件URI失败: " + e.getMessage());
                                Toast.makeText(activity, "下载完成，但无法访问文件路径", Toast.LENGTH_SHORT).show();
                            }
                            
                            // Returning without reposting ends the loop; the cursor is closed on
                            // each of the three ways out of this block.
                            cursor.close();
                            return; // 停止检查
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            Log.e("TDownloadUtil", "备用检查：下载失败");
                            
                            if (showProgressDialog) {
                                hideProgressDialog();
                            }
                            
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                            cursor.close();
                            return; // 停止检查
                        }
                        
                        cursor.close();
                    } else if (cursor != null) {
                        cursor.close();
                    }
                    
                    // 继续下一轮检查
                    checkCount++;
                    // Reposting this same Runnable keeps checkCount across rounds, and this line
                    // is only reached when no terminal status was seen.
                    handler.postDelayed(this, 2000); // 每2秒检查一次
                    
                } catch (Exception e) {
                    // The exception is logged and nothing is reposted, so polling ends here
                    // without hiding the dialog.
                    Log.e("TDownloadUtil", "备用检查异常: " + e.getMessage());
                }
            }
        };
        
        // 开始检查
        handler.postDelayed(checkRunnable, 2000); // 2秒后开始第一次检查
    }

    /**
     * 提取文件名
     * 优先从Content-Disposition头提取，如果失败则从URL提取，最后使用默认名称
     */
    private String extractFileName(String url, String contentDisposition, String mimetype) {
        // Each stage runs only while fileName is still null or empty, so the first stage that
        // yields a non-empty cleaned name wins.
        String fileName = null;
        
        // 1. 尝试从Content-Disposition头提取文件名
        if (contentDisposition != null && !contentDisposition.isEmpty()) {
            Log.d("TDownloadUtil", "原始Content-Disposition: " + contentDisposition);
            
            // 处理不同格式的Content-Disposition
            if (contentDisposition.contains("filename=")) {
                // Example: attachment; filename="report.pdf" gives parts[1] = "report.pdf" with
                // its quotes, which are stripped below. A header that carries only filename*= does
                // not contain this text and falls through to the URL stage.
                String[] parts = contentDisposition.split("filename=");
                if (parts.length > 1) {
                    fileName = parts[1].trim();
                    
                    // 移除引号
                    if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
                        // Quotes are removed only when they sit at both ends of the value.
                        fileName = fileName.substring(1, fileName.length() - 1);
                    }
                    
                    // 移除可能存在的其他参数
                    if (fileName.contains(";")) {
                        // Keeps only the text before the first semicolon, so report.pdf; size=10
                        // becomes report.pdf.
                        fileName = fileName.split(";")[0].trim();
                    }
                    
                    // URL解码
                    try {
                        // Decoding also turns + into a space. A second pass runs when % is still
                        // present, so a%2520b becomes a%20b and then a b. A bad escape throws, and
                        // the name keeps its value from before the failing pass.
                        fileName = URLDecoder.decode(fileName, "UTF-8");
                        // 处理可能的双重编码
                        if (fileName.contains("%")) {
                            fileName = URLDecoder.decode(fileName, "UTF-8");
                        }
                    } catch (Exception e) {
                        Log.w("TDownloadUtil", "URL解码失败: " + e.getMessage());
                    }
                    
                    // 清理文件名，移除非法字符
                    fileName = cleanFileName(fileName);
                    
                    // A name that cleans down to empty is reset to null so that the URL stage
                    // runs.
                    if (!fileName.isEmpty()) {
                        Log.d("TDownloadUtil", "从Content-Disposition提取文件名: " + fileName);
                    } else {
                        fileName = null;
                    }
                }
            }
        }
        
        // 2. 如果从Content-Disposition提取失败，尝试从URL提取
        if (fileName == null || fileName.isEmpty()) {
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                
                if (path != null && !path.isEmpty()) {
                    // 获取路径的最后一部分作为文件名
                    String lastSegment = path.substring(path.lastIndexOf('/') + 1);
                    // A path ending in / leaves an empty segment, which falls through to the
                    // default name.
                    if (!lastSegment.isEmpty()) {
                        fileName = cleanFileName(lastSegment);
                        Log.d("TDownloadUtil", "从URL提取文件名: " + fileName);
                    }
                }
            } catch (Exception e) {
                Log.w("TDownloadUtil", "从URL提取文件名失败: " + e.getMessage());
            }
        }
        
        // 3. 如果都失败了，使用默认文件名
        if (fileName == null || fileName.isEmpty()) {
            // 根据MIME类型确定文件扩展名
            String extension = getExtensionFromMimeType(mimetype);
            // Example: the MIME type image/png gives download_<current millis>.png, so the name
            // varies between calls.
            fileName = "download_" + System.currentTimeMillis() + extension;
            Log.d("TDownloadUtil", "使用默认文件名: " + fileName);
        }
        
        Log.d("TDownloadUtil", "最终文件名: " + fileName);
        return fileName;
    }
    
    /**
     * 清理文件名，移除非法字符
     */
    private String cleanFileName(String fileName) {
        // Null becomes an empty string, which the caller treats as no name.
        if (fileName == null) return "";
        
        // 移除或替换文件系统不支持的字符
        fileName = fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
        
        // 移除前后空格
        fileName = fileName.trim();
        
        // 限制文件名长度（避免路径过长）
        if (fileName.length() > 100) {
            // Names over 100 characters are cut to exactly 100 while keeping the extension. For
            // example, a 120-character name ending in .pdf has its dot at index 116, so the base
            // is cut to 96 characters and .pdf is appended.
            String extension = "";
            int lastDotIndex = fileName.lastIndexOf('.');
            // The dot must not be the first character and the extension must be shorter than 100
            // characters. Otherwise extension stays empty and the name is simply cut to its first
            // 100 characters.
            if (lastDotIndex > 0 && fileName.length() - lastDotIndex < 100) {
                extension = fileName.substring(lastDotIndex);
                fileName = fileName.substring(0, lastDotIndex);
            }
            fileName = fileName.substring(0, 100 - extension.length()) + extension;
        }
        
        return fileName;
    }
    
    /**
     * 根据MIME类型获取文件扩展名
     */
    private String getExtensionFromMimeType(String mimetype) {
        // Null, and any type not listed below, maps to .bin.
        if (mimetype == null) {
            return ".bin";
        }
        
        // Matching ignores case, so IMAGE/PNG gives .png. Parameters are not stripped, so
        // text/plain;charset=utf-8 gives .bin.
        switch (mimetype.toLowerCase()) {
            case "image/jpeg":
            case "image/jpg":
                return ".jpg";
            case "image/png":
                return ".png";
            case "image/gif":
                return ".gif";
            case "image/webp":
                return ".webp";
            case "video/mp4":
                return ".mp4";
            case "video/avi":
                return ".avi";
            case "video/mov":
                return ".mov";
            case "audio/mp3":
                return ".mp3";
            case "audio/wav":
                return ".wav";
            case "application/pdf":
                return ".pdf";
            case "text/plain":
                return ".txt";
            case "application/zip":
                return ".zip";
            default:
                return ".bin";
        }
    }

    /**
     * Reports only the download it was created for: other IDs are ignored, and a matching
     * broadcast is checked in DownloadManager to choose between the success and failure toasts.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        private long downloadId;
        private boolean showProgressDialog;

        public DownloadCompleteReceiver(Activity activity, long downloadId, boolean showProgressDialog) {
            // Replaces the outer instance's weak reference with a new one to the activity passed
            // in, which onReceive then reads.
            TDownloadUtil.this.activityWeakReference = new WeakReference<>(activity);
            this.downloadId = downloadId;
            this.showProgressDialog = showProgressDialog;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // 从Intent 里面获得下载任务ID
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // A missing EXTRA_DOWNLOAD_ID reads as -1, which matches no enqueued ID.
                Log.d("downloadId", String.valueOf(downloadId));
                // Broadcasts for other downloads return here before the unregister below, so the
                // receiver stays registered until its own download's broadcast arrives.
                if (this.downloadId != downloadId) {
                    return;
                }
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) {
                    return;
                }
                // 使用保存时的文件名
                String fileName = savedFileName;
                boolean successful = false;
                // The status is read again rather than assumed, because DOWNLOAD_COMPLETE is also
                // sent for failed downloads. A cursor without a row leaves successful false, so
                // the failure toast is shown.
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        successful = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                    }
                    cursor.close();
                }
                
                if (showProgressDialog) {
                    hideProgressDialog();
                }
                Toast.makeText(context, successful ? "下载成功 " + fileName : "下载失败", Toast.LENGTH_SHORT).show();
            }
            // Reached for the matching download and also for a null or other-action intent; after
            // this the receiver gets no further broadcasts.
            activity.unregisterReceiver(this);
        }
    }

    /**
     * The dialog is shown only for BaseActivity hosts; other activities get just the log line, and
     * a missing or finishing activity gets nothing.
     */
    private void showProgressDialog() {
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgressDialog("");
            }
            Log.d("TDownloadUtil", "显示下载进度对话框");
        } catch (Exception e) {
            Log.e("TDownloadUtil", "显示进度对话框失败: " + e.getMessage());
        }
    }

    /**
     * runOnUiThread lets the receiver, the polling Runnable and the failure paths all call this;
     * when the caller is already on the UI thread, the Runnable runs at once.
     */
    private void hideProgressDialog() {
        Activity activity = activityWeakReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        
        // 确保在主线程中执行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).disMissProgressDialog();
                }
            }
        });
    }

}
