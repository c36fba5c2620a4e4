/*
 * Builds a command callback for a Boolean result by giving CmdResultCallback the action text, the
 * caller's IActionCallback and a fixed result handler.
 */
package com.jieli.jl_bt_ota.tool.callback;

import com.jieli.jl_bt_ota.interfaces.IActionCallback;
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult;
import com.jieli.jl_bt_ota.model.base.CommandBase;

/**
 * 命令返回Boolean类型的命令接口
 */
public class CmdBooleanCallback extends CmdResultCallback {
    /**
     * Command callback
     *
     * @param action         指令描述
     * @param actionCallback 回调接口
     */
    public CmdBooleanCallback(String action, IActionCallback actionCallback) {
        super(action, actionCallback, new IHandleResult() {
            @Override
            public int hasResult(CommandBase rspCmd) {
                // Returns 0 for every response without inspecting rspCmd.
                return 0;
            }

            @Override
            public Boolean handleResult(CommandBase rspCmd) {
                // The result is always Boolean true, whatever the response holds.
                return true;
            }
        });
    }
}
