/*
 * Routes a WebView's file-chooser and media-permission requests to an OnWebChromeListener and
 * keeps each pending request until the app answers it. onShowFileChooser stores the page's
 * callback, then picks camera, image or file picking from the accept types. uploadFile or
 * uploadFiles later hands the result back. onPermissionRequest stores the request and asks the
 * listener, and grantAudioPermission then grants or denies it.
 */
package com.jalralor.feedback.util;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class TWebChromeClient extends WebChromeClient {

    /**
     * Holds at most one pending chooser callback, and is cleared after it is answered, so a second
     * answer is ignored.
     */
    private ValueCallback uploadFiles;
    private PermissionRequest request;
    private OnWebChromeListener listener;

    public interface OnWebChromeListener {
        void startCamera();

        void loadImage();

        void loadFile();

        void requestAudioPermission(String[] permissions);
    }

    public void setListener(OnWebChromeListener listener) {
        this.listener = listener;
    }

    public void grantAudioPermission(boolean granted) {
        if (this.request != null) {
            if (granted) {
                // Grants every resource the page asked for, not only audio.
                this.request.grant(this.request.getResources());
            } else {
                this.request.deny();
            }
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // A newer request replaces one that has not been answered.
        this.request = request;
        if (this.listener != null) {
            this.listener.requestAudioPermission(request.getResources());
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback uploadFiles, FileChooserParams fileChooserParams) {
        this.uploadFiles = uploadFiles;
        openFileChooseProcess(fileChooserParams);
        // Returning true tells WebView that the app will answer through uploadFiles, where a null
        // value cancels the chooser.
        return true;
    }

    private void openFileChooseProcess(FileChooserParams fileChooserParams) {
        if (fileChooserParams != null) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].contains("image/")) {
                if (fileChooserParams.isCaptureEnabled()) {
                    if (this.listener != null) {
                        this.listener.startCamera();
                    }
                    return;
                }
                if (this.listener != null) {
                    this.listener.loadImage();
                }
                return;
            }
        }
        if (this.listener != null) {
            this.listener.loadFile();
        }
    }

    public void uploadFile(Uri uri) {
        if (uri == null) {
            // A null URI sends null, which WebView treats as a cancelled choice.
            uploadFiles(null);
        } else {
            uploadFiles(new Uri[]{uri});
        }
    }

    public void uploadFiles(Uri[] uris) {
        if (this.uploadFiles != null) {
            this.uploadFiles.onReceiveValue(uris);
            this.uploadFiles = null;
        }
    }
}
