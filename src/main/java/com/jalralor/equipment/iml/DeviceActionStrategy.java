/*
 * Declares the contract for strategies that run named actions on a device and report which actions
 * and status fields they cover, optionally per device type. DefaultImpls supplies static fallbacks
 * that ignore the device type and return the results of the untyped supportedActions and
 * statusFields calls.
 */
package com.jalralor.equipment.iml;

import com.jalralor.JalralorSmart.ble.JalralorDevice;
import com.jalralor.JalralorSmart.service.DeviceActionRequest;
import com.jalralor.JalralorSmart.service.DeviceActionResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * 设备能力策略的统一入口。
 * <p>
 * action 名称由各实现自行约定，统一返回 {@link DeviceActionResult}。
 */
public interface DeviceActionStrategy {
    String getStrategyName();

    /**
     * The list is a raw type, so callers get no compile-time element type.
     */
    List supportedActions();

    /**
     * 按设备类型返回支持的 action。
     */
    List supportedActions(@Nullable String deviceType);

    boolean supports(@NotNull String action);

    @NotNull
    DeviceActionResult execute(@NotNull DeviceActionRequest request, @NotNull JalralorDevice device);

    /**
     * 设备运行状态字段清单。
     * @return 设备运行状态字段清单
     */
    List statusFields();

    /**
     * 按机型返回状态字段描述。
     */
    List statusFields(@Nullable String deviceType);

    /**
     * 默认实现：忽略设备类型，回退到不带参数的版本。
     */
    abstract class DefaultImpls {
        /**
         * deviceType is never read, so null or an unknown type gives the same list as the
         * no-argument call.
         */
        public static List supportedActions(DeviceActionStrategy strategy, String deviceType) {
            return strategy.supportedActions();
        }

        public static List statusFields(DeviceActionStrategy strategy, String deviceType) {
            return strategy.statusFields();
        }
    }
}
