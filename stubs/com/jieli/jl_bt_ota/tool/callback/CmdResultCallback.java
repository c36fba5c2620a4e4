// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: turns a command reply into an action's result.
package com.jieli.jl_bt_ota.tool.callback;

import com.jieli.jl_bt_ota.interfaces.CommandCallback;
import com.jieli.jl_bt_ota.interfaces.IActionCallback;
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult;
import com.jieli.jl_bt_ota.model.OTAError;
import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;

public class CmdResultCallback<T> implements CommandCallback {
    private final String action;
    private final IActionCallback<T> callback;
    private final IHandleResult<T> handler;

    public CmdResultCallback(String action, IActionCallback<T> callback, IHandleResult<T> handler) {
        this.action = action;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onCommandResponse(CommandBase command) {
        if (callback == null) return;
        int code = handler.hasResult(command);
        if (code == 0) {
            callback.onSuccess(handler.handleResult(command));
        } else {
            callback.onError(OTAError.buildError(code).setOpCode(command.getId()));
        }
    }

    @Override
    public void onErrCode(BaseError error) {
        if (callback != null) callback.onError(error);
    }

    @Override
    public String toString() {
        return "CmdResultCallback{" + action + '}';
    }
}
