// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the reply to a sent command.
package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.base.BaseError;
import com.jieli.jl_bt_ota.model.base.CommandBase;

public interface CommandCallback {
    void onCommandResponse(CommandBase command);

    void onErrCode(BaseError error);
}
