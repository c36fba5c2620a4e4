// Stand-in for Aliyun LinkKit (com.aliyun.alink), which is not in the build: an error report.
package com.aliyun.alink.linksdk.tools;

public class AError {
    private final int code;
    private final String msg;

    public AError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
