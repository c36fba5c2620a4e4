/*
 * Static helpers that prepare a WebView for a page and supply the files that page asks to upload.
 * initializeWebView installs a client that handles renderer crashes, then applies settings, a
 * user-agent tag and a JavaScript bridge. For gallery uploads, loadImageFromPhoto launches a
 * picker through the caller's launcher, and the caller passes the result to handleGalleryResult,
 * which reports back through UploadCallback. For camera uploads, the createTempFile methods return
 * content URIs for new files. showFileOptionsDialog shows a bottom sheet that runs the caller's
 * Runnables. No state is kept between calls.
 */
package com.jalralor.feedback.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalralor.JalralorSmart.utils.WebViewRenderProcessUtils;
import com.jalralor.feedback.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Declared abstract with only static members, so it cannot be instantiated.
 */
public abstract class TWebViewUtils {
    
    /**
     * 初始化WebView配置
     * @param webView WebView实例
     * @param context Context上下文
     */
    public static void initializeWebView(WebView webView, Context context) {
        // The client overrides only the renderer-crash hook and delegates to a shared helper,
        // tagged with this class name. The boolean it returns tells WebView whether the app dealt
        // with the crash; WebView otherwise ends the app process.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                return WebViewRenderProcessUtils.handleRenderProcessGone(view, detail, "TWebViewUtils");
            }
        });
        // setUserAgent appends to whatever string is current, so calling initializeWebView twice
        // on one WebView adds the tag twice.
        configureWebView(webView);
        setUserAgent(webView);
        addJavascriptInterface(webView, context);
    }
    
    public static void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Compatibility mode lets an HTTPS page load some insecure subresources, such as images,
        // while blocking others.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Lets page media start without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }
    
    public static void setUserAgent(WebView webView) {
        String ua = webView.getSettings().getUserAgentString();
        // The leading space keeps the tag a separate token. For example, "... Mobile
        // Safari/537.36" becomes "... Mobile Safari/537.36 native_android", which page scripts can
        // test for.
        String webTagUa = " native_android";
        webView.getSettings().setUserAgentString(ua + webTagUa);
    }
    
    public static void addJavascriptInterface(WebView webView, Context context) {
        // Page script sees this object as window.tinetWebviewApi and can call only its
        // @JavascriptInterface methods. WebView runs those calls on a background thread, not the
        // UI thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void sendNotification(String message) {
                // TODO 处理来自网页的消息
            }

            @JavascriptInterface
            public void back() {
                // finish is called only when the Context is an Activity; for any other Context the
                // call does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @JavascriptInterface
            public void redirect(String message) {
                // TODO 处理来自网页的消息
            }
        }, "tinetWebviewApi");
    }

    /**
     * 设置下载监听
     * @param webView WebView实例
     * @param downloadListener 下载监听器
     */
    public static void setupDownloadListener(WebView webView, DownloadListener downloadListener) {
        // Passes the listener straight to the WebView, replacing any earlier one.
        webView.setDownloadListener(downloadListener);
    }

    /**
     * 处理相册选择结果
     * @param result 选择结果
     * @param callback 文件回调接口
     */
    public static void handleGalleryResult(ActivityResult result, UploadCallback callback) {
        // A cancelled pick or a missing Intent reaches the final else, so the caller still gets
        // onUpload(null) and can clear its pending upload.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // 处理单张图片选择
            Uri selectedImage = result.getData().getData();
            // A single Uri from getData takes priority; ClipData is read only when getData is
            // null.
            if (selectedImage != null) {
                callback.onUpload(selectedImage);
            } else {
                // 检查是否是多图选择的情况
                try {
                    Intent data = result.getData();
                    if (data != null && data.getClipData() != null) {
                        ClipData clipData = data.getClipData();
                        if (clipData.getItemCount() > 0) {
                            List<Uri> uris = new ArrayList<>();
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                // Items without a Uri are skipped. For example, three items with
                                // one null URI produce a two-element array, and if every item is
                                // skipped the code falls through to onUpload(null).
                                if (item != null && item.getUri() != null) {
                                    uris.add(item.getUri());
                                }
                            }
                            if (!uris.isEmpty()) {
                                callback.onUploadMultiple(uris.toArray(new Uri[0]));
                                return;
                            }
                        }
                    }
                    callback.onUpload(null);
                } catch (Exception e) {
                     callback.onUpload(null);
                }
            }
        } else {
            // 未选择或已取消时返回null
            callback.onUpload(null);
        }
    }

    /**
     * onUpload receives null when nothing usable was chosen.
     */
    public interface UploadCallback {
        void onUpload(Uri uri);
        void onUploadMultiple(Uri[] uris);
    }

    /**
     * 从相册选择图片
     * @param activity Activity实例
     * @param gallery 相册Launcher
     */
    public static void loadImageFromPhoto(Activity activity, ActivityResultLauncher<Intent> gallery) {
        Intent intent = new Intent();
        // On these two brands the picker opens with GET_CONTENT and on all others with PICK.
        // Comparison ignores case.
        if (Build.BRAND.equalsIgnoreCase("vivo") || Build.BRAND.equalsIgnoreCase("oppo")) {
            // vivo、oppo 使用GET_CONTENT打开相册
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_PICK);
        }

        // 通用图片类型
        intent.setType("image/*");
        // Multiple selection is turned off, so the result usually arrives through getData, not
        // ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        gallery.launch(intent);
    }  

    /**
     * 获取FileProvider的authority
     * @param context 上下文
     * @return authority字符串
     */
    private static String getFileProviderAuthority(Context context) {
        // This must match a FileProvider authority declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * 创建临时文件用于拍照
     * @return 文件URI
     */
    public static Uri createTempFileForPhoto(Activity activity) {
        // Only the path is built; no file is created. A random UUID keeps names from clashing, and
        // the app-specific Pictures directory must be covered by the provider's path
        // configuration.
        File photoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + UUID.randomUUID().toString() + ".jpg");
        return FileProvider.getUriForFile(
                activity,
                 getFileProviderAuthority(activity),
                photoFile);
    }

    /**
     * 创建临时文件用于视频录制
     * @return 文件URI
     */
    public static Uri createTempFileForVideo(Activity activity) {
        // Same as the photo variant, but uses the Movies directory and an .mp4 name.
        File videoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                "VID_" + UUID.randomUUID().toString() + ".mp4");
        return FileProvider.getUriForFile(
                activity,
                 getFileProviderAuthority(activity),
                videoFile);
    }

    /**
     * 显示文件操作选择对话框
     * @param activity 上下文
     * @param isVideo 是否为视频模式 (true=录制视频, false=拍照)
     * @param onRecordCallback 录制回调
     * @param onSelectFileCallback 选择文件回调
     * @param onCancelCallback 取消回调
     */
    public static void showFileOptionsDialog(Activity activity, boolean isVideo, Runnable onRecordCallback, Runnable onSelectFileCallback, Runnable onCancelCallback) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View sheetView = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_file_options, null);

        // 根据模式修改按钮文本 (视频模式下显示"录制"，拍照模式下显示"拍照")
        TextView btnRecord = sheetView.findViewById(R.id.btn_record_video);
        // Only the label changes with isVideo; the same onRecordCallback runs in both modes.
        btnRecord.setText(isVideo ? "录制" : "拍照");

        // 设置点击监听器
        btnRecord.setOnClickListener(v -> {
            // The sheet closes before the callback runs, so whatever the callback opens is not
            // left behind the sheet.
            dialog.dismiss();
            onRecordCallback.run();
        });

        sheetView.findViewById(R.id.btn_select_file).setOnClickListener(v -> {
            dialog.dismiss();
            onSelectFileCallback.run();
        });

        // dismiss does not fire the OnCancelListener, so the Cancel button runs onCancelCallback
        // once.
        sheetView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            onCancelCallback.run();
            dialog.dismiss();
        });

        dialog.setContentView(sheetView);
        // Covers back-press and outside-tap cancellation, which do not go through the Cancel
        // button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelCallback.run();
            }
        });
        dialog.show();
    }
}
