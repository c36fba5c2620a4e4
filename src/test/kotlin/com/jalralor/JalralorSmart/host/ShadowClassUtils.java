package com.jalralor.JalralorSmart.host;

import android.content.Context;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route tables by reading the APK's dex files. Under Robolectric there is no dex:
 * this host lists the same classes from the class path instead.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> classNames = new HashSet<>();
        Enumeration<URL> folders = ShadowClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (folders.hasMoreElements()) {
            URL folder = folders.nextElement();
            if (!"file".equals(folder.getProtocol())) continue;
            String[] names = new File(folder.toURI()).list();
            if (names == null) continue;
            for (String name : names) {
                if (name.endsWith(".class")) classNames.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
        return classNames;
    }
}
