// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the result of an action.
package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;

public interface IActionCallback<T> {
    void onSuccess(T result);

    void onError(BaseError error);
}
