// Stand-in for Matisse (com.zhihu.matisse), which is not served here: preview screen, named by the app's screen-size settings only.
package com.zhihu.matisse.internal.ui;

import android.app.Activity;

public class SelectedPreviewActivity extends Activity {
}
