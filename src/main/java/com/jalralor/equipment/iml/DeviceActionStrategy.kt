/*
 * Contract for per-device action handlers: each reports the action names and status fields it
 * offers, says whether it applies to a given spu, and runs a request against a device. The
 * type-aware overloads fall back to the parameterless ones unless overridden.
 */
package com.jalralor.equipment.iml

import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.service.DeviceActionRequest
import com.jalralor.JalralorSmart.service.DeviceActionResult

/**
 * 设备能力策略的统一入口。
 *
 * action 名称由各实现自行约定，统一返回 [DeviceActionResult]。
 */
interface DeviceActionStrategy {
    val strategyName: String

    fun supportedActions(): List<String>

    /**
     * 按设备类型返回支持的 action；默认忽略设备类型。
     */
    fun supportedActions(deviceType: String?): List<String> = supportedActions()

    fun supports(spu: String?): Boolean

    fun execute(request: DeviceActionRequest, device: JalralorDevice): DeviceActionResult

    /**
     * 设备运行状态字段清单。
     */
    fun statusFields(): List<String>

    /**
     * 按机型返回状态字段描述；默认忽略设备类型。
     */
    fun statusFields(deviceType: String?): List<String> = statusFields()
}
