package com.jalralor.JalralorSmart.ble

import com.jalralor.module_c300i.ble.C300IDataType
import com.jalralor.module_c300i.ble.getSendArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A C-series chair as the app drives it: its device object, and what it reads from the chair's link-framed reports. */
@RunWith(RobolectricTestRunner::class)
class C300IDeviceTest {
    @Test
    fun theChairsFirmwareVersionReplyIsReadAsItsText() {
        C300iDataSend.init()
        val chair = C300IDevice("C3:00:00:00:00:09", "C05A01A02")
        // The chair answers the read of property 01/03 with the text "1.0.3", NUL-padded, in its link frame.
        val version = "1.0.3".toByteArray() + 0.toByte()
        val reply = getSendArray(byteArrayOf(4, 0, 1, 3, C300IDataType.DATA_FORMAT_STRING.dataType.toByte(), version.size.toByte()) + version)
        chair.resloveC300Data(C300iDataSend.getInstance().getSendValue(reply), chair.macString)
        assertEquals("1.0.3", chair.deviceVersion)
    }
}
