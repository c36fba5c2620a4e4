// Stand-in for Matisse (com.zhihu.matisse), which is not served here: the media picked, as content URIs and file paths.
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
