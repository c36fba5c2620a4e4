// Stand-in for the thing-protocol chairs' factory state (C300i family with TC01, B100i/B300i, H300/H300 Lite), which are not rebuilt here.
package devices

import devices.ThingChair.Companion.AIRBAG
import devices.ThingChair.Companion.BOOL
import devices.ThingChair.Companion.HEAT
import devices.ThingChair.Companion.INFO
import devices.ThingChair.Companion.INT8
import devices.ThingChair.Companion.LIGHT
import devices.ThingChair.Companion.MASSAGE
import devices.ThingChair.Companion.PUTTER
import devices.ThingChair.Companion.SCENE
import devices.ThingChair.Companion.SEDENTARY
import devices.ThingChair.Companion.UINT16
import devices.ThingChair.Companion.UINT32
import devices.ThingChair.Companion.UINT8
import devices.ThingChair.Companion.key
import devices.ThingChair.Prop

/** What each line's chairs hold when they leave the factory: per siid/piid, its type and value. */
object Chairs {
    private fun info(spu: String, mac: String) = mapOf(
        key(INFO, 3) to Prop("1.0.6"),                                   // firmware
        key(INFO, 5) to Prop(UINT8, 4),                                  // battery 1..5
        key(INFO, 12) to Prop(spu + mac.replace(":", "")),               // serial number
        key(INFO, 13) to Prop("PK" + spu.takeLast(4)),                   // product key
        key(INFO, 14) to Prop(BOOL, 0),                                  // charging
        key(INFO, 15) to Prop(UINT32, 0),                                // clock
        key(INFO, 16) to Prop(UINT8, 1),                                 // key sound 0..3
        key(INFO, 28) to Prop(BOOL, 0),                                  // pairing allowed
    )

    /** The C300i family (C100i/C300i/C500i and their S2), the TC01 lumbar and the B series; the B100i has no light. */
    fun lumbar(spu: String, mac: String, light: Boolean = true) = info(spu, mac) + mapOf(
        key(SEDENTARY, 1) to Prop(BOOL, 0), key(SEDENTARY, 2) to Prop(UINT16, 45), key(SEDENTARY, 14) to Prop(UINT8, 1),
        key(SEDENTARY, 15) to Prop(UINT16, 0), key(SEDENTARY, 0x16) to Prop(INT8, 0),
        key(MASSAGE, 1) to Prop(BOOL, 0), key(MASSAGE, 2) to Prop(UINT8, 2), key(MASSAGE, 4) to Prop(UINT8, 10),
        key(MASSAGE, 5) to Prop(UINT16, 15), key(MASSAGE, 7) to Prop(UINT16, 0), key(MASSAGE, 14) to Prop(UINT8, 0),
        key(HEAT, 1) to Prop(BOOL, 0), key(HEAT, 2) to Prop(UINT16, 15), key(HEAT, 4) to Prop(UINT8, 1), key(HEAT, 6) to Prop(UINT16, 0),
        key(AIRBAG, 1) to Prop(BOOL, 0), key(AIRBAG, 3) to Prop(UINT8, 0), key(AIRBAG, 4) to Prop(BOOL, 0),
        key(SCENE, 1) to Prop(UINT8, 1), key(SCENE, 2) to Prop(UINT16, 0), key(SCENE, 3) to Prop(BOOL, 0),
    ) + (if (light) mapOf(key(LIGHT, 1) to Prop(BOOL, 0), key(LIGHT, 3) to Prop(UINT32, 0x64640000), key(LIGHT, 4) to Prop(UINT8, 1)) else emptyMap())

    /** H300 / H300 Lite: the stretching putter and the ambient light with its delayed off. */
    fun h300(spu: String, mac: String) = info(spu, mac) + mapOf(
        key(PUTTER, 1) to Prop(UINT8, 0),      // putter action: 0 stop, 1 forward, 2 back
        key(PUTTER, 2) to Prop(UINT8, 0),      // stretching: 0 off, 1 on
        key(PUTTER, 4) to Prop(UINT16, 0),     // seconds left
        key(PUTTER, 6) to Prop(UINT16, 8),     // minutes set
        key(PUTTER, 10) to Prop(UINT8, 0),     // rhythm paused
        key(PUTTER, 11) to Prop(UINT8, 0),     // push-rod state
        key(LIGHT, 1) to Prop(BOOL, 0), key(LIGHT, 6) to Prop(UINT16, 30), key(LIGHT, 7) to Prop(BOOL, 0),
    )
}
