package com.jalralor.devicec300i;

/**
 * 自动生成的模块资源文件
 */
public final class R$mipmap {


}
