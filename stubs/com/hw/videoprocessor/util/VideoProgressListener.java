// Stand-in for VideoProcessor (com.hw.videoprocessor), which is not served here: processing progress, 0 to 1.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
