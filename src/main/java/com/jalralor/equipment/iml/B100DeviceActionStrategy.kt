/*
 * Narrows the C300 action strategy for two SPU codes, C05A01A13 and C05A01A14, by hiding some of
 * their actions, status fields and scene modes, and hands everything else to
 * C300DeviceActionStrategy. The three per-SPU maps are the only state, and each is read with
 * orEmpty(), so a missing entry means nothing is blocked. A request passes two gates in order
 * before it is delegated: the blocked-action check, then, for SET_MODE only, the blocked-mode
 * check.
 */
package com.jalralor.equipment.iml

import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.service.DeviceActionRequest
import com.jalralor.JalralorSmart.service.DeviceActionResult

object B100DeviceActionStrategy : DeviceActionStrategy {
    override val strategyName: String = "B100/B300I"

    private val supportedSpus: Set<String> = setOf(
        "C05A01A13",
        "C05A01A14"
    )

    /**
     * Action names removed from the C300 list for each SPU; for example, C05A01A13 loses both
     * lumbar support and ambient light, while C05A01A14 loses only lumbar support.
     */
    private val unsupportedActionsBySpu = mapOf(
        "C05A01A13" to setOf("SET_LUMBAR_SUPPORT", "SET_AMBIENT_LIGHT"),
        "C05A01A14" to setOf("SET_LUMBAR_SUPPORT")
    )

    private val unsupportedStatusFieldsBySpu = mapOf(
        "C05A01A13" to setOf("AMBIENT_LIGHT_STATUS")
    )

    private val unsupportedSceneModesBySpu = mapOf(
        "C05A01A13" to setOf("LUMBAR_SUPPORT"),
        "C05A01A14" to setOf("LUMBAR_SUPPORT")
    )

    override fun supports(spu: String?): Boolean = spu in supportedSpus

    override fun supportedActions(): List<String> = C300DeviceActionStrategy.supportedActions()

    override fun supportedActions(spu: String?): List<String> {
        // A null or unlisted SPU gives an empty set, so the full C300 action list is returned
        // unchanged.
        val unsupported = unsupportedActionsBySpu[spu].orEmpty()
        return C300DeviceActionStrategy.supportedActions().filterNot { it in unsupported }
    }

    override fun statusFields(): List<String> = C300DeviceActionStrategy.statusFields()

    override fun statusFields(spu: String?): List<String> {
        val unsupported = unsupportedStatusFieldsBySpu[spu].orEmpty()
        return C300DeviceActionStrategy.statusFields().filterNot { it in unsupported }
    }

    override fun execute(request: DeviceActionRequest, device: JalralorDevice): DeviceActionResult {
        // Runs before the mode check, so a blocked action is reported as ACTION_UNSUPPORTED even
        // when it is SET_MODE-like.
        if (request.action in unsupportedActionsBySpu[request.spu].orEmpty()) {
            return DeviceActionResult(
                false,
                "ACTION_UNSUPPORTED",
                "${request.spu} does not support device action: ${request.action}"
            )
        }
        if (request.action == "SET_MODE") {
            val unsupportedModes = unsupportedSceneModesBySpu[request.spu].orEmpty()
            // The mode is upper-cased so "lumbar_support" is also rejected; a missing mode
            // parameter gives null, which is never in the set, so the request goes on to C300.
            val mode = request.parameters["mode"]?.uppercase()
            if (mode in unsupportedModes) {
                return DeviceActionResult(
                    false,
                    "INVALID_PARAMETERS",
                    "${request.spu} does not support scene mode: LUMBAR_SUPPORT"
                )
            }
        }
        // Everything else behaves like the C300 strategy
        return C300DeviceActionStrategy.execute(request, device)
    }
}
