/*
 * Turns an error code into user text. A non-empty service message wins; otherwise a code-to-text
 * table built from a string array resource is used; otherwise a generic unknown-error string is
 * returned.
 */
package com.jalralor.JalralorSmart.netWork;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.jalralor.JalralorSmart.utils.CommonUtilsKt;
import com.jalralor.common.R;

import java.util.HashMap;
import java.util.Map;

public abstract class NetWorkConast {
    public static String getResult(int eCode, Context context){
        String serviceErrorMessage = CommonUtilsKt.getServiceErrorText(eCode, context);
        if (!TextUtils.isEmpty(serviceErrorMessage)) {
            return serviceErrorMessage;
        }

        int message = R.string.unknown_error;
        Map<Integer, String> map = new HashMap<>();
        Resources resources = context.getResources();
        String[] ecodes = resources.getStringArray(R.array.error_code_array);
        // Each entry is "code,text", and only the first two comma fields are read. Text containing
        // a comma gets cut, a non-numeric code throws, and a later duplicate code replaces the
        // earlier one.
        for (String ecode : ecodes) {
            String[] s = ecode.split(",");
            map.put(Integer.valueOf(s[0]), s[1]);
        }

        if (map.get(eCode) == null) {
            message = R.string.unknown_error;
            return resources.getString(message);
        } else {
            return map.get(eCode) ;
        }
    }
}
