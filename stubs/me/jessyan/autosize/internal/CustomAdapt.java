// Stand-in for AndroidAutoSize (me.jessyan.autosize), which is not served here: a screen that picks its own design size.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
