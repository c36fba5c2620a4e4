// Stand-in for part of the JieLi OTA SDK (com.jieli.jl_bt_ota), whose rest is not in the build: the commands sent and waiting for a reply.
package com.jieli.jl_bt_ota.tool.data_handler;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.base.CommandBase;

import java.util.concurrent.ConcurrentHashMap;

public class CommandCache {
    private final ConcurrentHashMap<String, CommandBase> commands = new ConcurrentHashMap<>();

    private static String key(BluetoothDevice device, int opCode, int sn) {
        return (device == null ? "" : device.getAddress()) + "/" + opCode + "/" + sn;
    }

    public void putCommandBase(BluetoothDevice device, CommandBase command) {
        if (command == null) return;
        commands.put(key(device, command.getId(), command.getOpCodeSn()), command);
    }

    public CommandBase getCommand(BluetoothDevice device, int opCode, int sn) {
        return commands.get(key(device, opCode, sn));
    }

    public void removeCommandBase(BluetoothDevice device, int opCode, int sn) {
        commands.remove(key(device, opCode, sn));
    }

    public void release() {
        commands.clear();
    }
}
