// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: reads a result out of a reply.
package com.jieli.jl_bt_ota.interfaces.rcsp;

import com.jieli.jl_bt_ota.model.base.CommandBase;

public interface IHandleResult<T> {
    /**
     * 0 when the reply carries a result, otherwise the error code to report.
     */
    int hasResult(CommandBase rspCmd);

    T handleResult(CommandBase rspCmd);
}
