// Stand-in for UMeng share (com.umeng.socialize), which is not in the build: a platform's entry on the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mShowWord;
}
