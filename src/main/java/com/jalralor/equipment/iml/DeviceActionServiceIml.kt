/*
 * Registers an ARouter service that dispatches device actions to the strategy matching a request's
 * SPU and opens device detail pages. execute runs a fixed sequence of gates: strategy lookup,
 * action list, BLE connection, readiness and device lookup. It returns a failure result at the
 * first gate that fails and only then delegates to the strategy. openDevicePage loads the bound
 * device from the database, resolves its route through DeviceRouteContext and posts navigation to
 * the main thread.
 */
package com.jalralor.equipment.iml

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.service.DeviceActionRequest
import com.jalralor.JalralorSmart.service.DeviceActionResult
import com.jalralor.JalralorSmart.service.DeviceActionService
import com.jalralor.JalralorSmart.service.DevicePageRequest
import com.jalralor.JalralorSmart.utils.BleDeviceOperation

/**
 * 设备动作入口：按 SPU 选择策略执行动作，或打开设备详情页。
 */
@Route(path = "/module_equipment/DeviceActionServiceIml", name = "DeviceActionServiceIml")
class DeviceActionServiceIml : DeviceActionService {
    // 按 SPU 分派到对应策略。
    private val actionStrategies: List<DeviceActionStrategy> = listOf(
        T6DeviceActionStrategy,
        D07DeviceActionStrategy,
        B100DeviceActionStrategy,
        C300DeviceActionStrategy,
    )

    private var context: Context? = null

    override fun init(context: Context?) {
        // Keeps only the application context, so no Activity is retained.
        this.context = context?.applicationContext
    }

    // 两个查询只读取策略表，不创建 BLE 发送队列，也不产生副作用。
    override fun supportedActions(spu: String): List<String> =
        actionStrategies.firstOrNull { it.supports(spu) }?.supportedActions(spu) ?: emptyList()

    /**
     * An unknown SPU gives an empty list, the same as supportedActions.
     */
    override fun statusFields(spu: String): List<String> =
        actionStrategies.firstOrNull { it.supports(spu) }?.statusFields(spu) ?: emptyList()

    override fun execute(request: DeviceActionRequest): DeviceActionResult {
        // firstOrNull means that when two strategies claim the same SPU, the one earlier in the
        // list wins.
        val strategy = actionStrategies.firstOrNull { it.supports(request.spu) }
            ?: return DeviceActionResult(
                false,
                "ACTION_UNSUPPORTED",
                "No device action strategy is registered for SPU: ${request.spu}",
            )
        // The SPU is passed along, so a strategy may offer different actions per SPU.
        if (request.action !in strategy.supportedActions(request.spu)) {
            // 动作未命中策略时不查询 BLE，也不生成任何发送队列。
            return DeviceActionResult(false, "ACTION_UNSUPPORTED", "Unsupported device action: ${request.action}")
        }

        val bleOperation = BleDeviceOperation.getInstance()
        // Connection is checked before readiness, so a disconnected device reports
        // DEVICE_DISCONNECTED rather than not ready.
        if (!bleOperation.isConnected(request.macAddress)) {
            return DeviceActionResult(false, "DEVICE_DISCONNECTED", "Target device is not connected")
        }
        // C05A02A02 跳过就绪检查；其他设备需可操作后再下发指令。
        if (request.spu != "C05A02A02" && !bleOperation.isCouldOp(request.macAddress)) {
            // C05A02A02 is the SPU that D07DeviceActionStrategy supports, so D07 requests never
            // reach this result.
            return DeviceActionResult(false, "COMMAND_SEND_FAILED", "Target device is not ready")
        }

        // A connected device with no JalralorDevice is reported as an unsupported protocol.
        val device = bleOperation.getJalralorDevice(request.macAddress)
            ?: return DeviceActionResult(false, "ACTION_UNSUPPORTED", "Target device protocol is not supported")
        Log.i(
            TAG,
            "执行设备动作策略：strategy=${strategy.strategyName}, spu=${request.spu}, action=${request.action}, mac=${request.macAddress}",
        )
        // The strategy's result is returned unchanged; D07DeviceActionStrategy converts its own
        // exceptions into failure results.
        return strategy.execute(request, device)
    }

    override fun openDevicePage(request: DevicePageRequest): DeviceActionResult {
        // runCatching turns a database exception into the same not-found result as a null dao or a
        // missing row.
        val device = runCatching {
            DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(request.equipmentId)
        }.getOrNull() ?: return DeviceActionResult(false, "NAVIGATION_FAILED", "Target device was not found")
        // A whitespace-only SPU trims to empty; because ifEmpty is inline, the return inside it
        // exits openDevicePage itself.
        val spu = device.spu?.trim().orEmpty().ifEmpty {
            return DeviceActionResult(false, "NAVIGATION_FAILED", "Target device has no SPU")
        }
        // 由 DeviceRouteContext 判断该 SPU 是否有详情页。
        val routeContext = DeviceRouteContext()
        val route = routeContext.getProductRoute(spu)
        if (!route.supports(spu)) {
            return DeviceActionResult(false, "NAVIGATION_FAILED", "No device page is registered for SPU: $spu")
        }
        return runCatching {
            // 页面跳转切到主线程执行。
            val posted = Handler(Looper.getMainLooper()).post {
                // Runs later on the main thread, outside runCatching, so its exceptions do not
                // become a result.
                routeContext.toKuiklyActivity(device)
            }
            if (!posted) throw IllegalStateException("Failed to enqueue device page navigation")
            // Success means navigation was queued, not that the page actually opened.
            DeviceActionResult(true, "SUCCESS", "Device page navigation requested")
        }.getOrElse {
            DeviceActionResult(false, "NAVIGATION_FAILED", it.message ?: "Failed to open device page")
        }
    }

    companion object {
        private const val TAG = "DeviceActionService"
    }
}
