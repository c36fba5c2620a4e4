package com.jalralor.JalralorSmart.host

import com.jalralor.JalralorSmart.app.MyApp
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceBean
import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.PhoneInfo
import com.jalralor.JalralorSmart.entiy.SmsAuthBean
import com.jalralor.JalralorSmart.entiy.VerifySmsCode
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.ralravan.account.iml.AccountUserServiceIml
import com.zallelin.jclife.NetWork.RetrofitUtils
import devices.Device
import devices.Devices
import devices.T6
import devices.ThingChair
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/**
 * A user who signed in before this process started: the cloud's code login for [phone], kept as the app keeps a login
 * (MyApp.initDevice then makes the BLE client, as the app's start does for a saved login).
 */
fun signedIn(phone: String): LoginResult {
    val cloud = AppHost.cloud
    AppHost.newProcess(RuntimeEnvironment.getApplication())
    val api = RetrofitUtils.api
    val login = runBlocking {
        api.getSmsCode(SmsAuthBean(0).apply { phoneNumber = phone; areaCode = "86" })
        api.verifySmsCode(VerifySmsCode(phone, cloud.sentCode(phone), 0).apply { areaCode = "86" }).content!!
    }
    AccountUserServiceIml().saveLoginData(login)
    (RuntimeEnvironment.getApplication() as MyApp).initDevice()
    return login
}

/**
 * The device stand-in of [spu] in range ([before] done on it first) and connected through the app's own link code
 * (BleDeviceOperation.connectDevice) for a signed-in user. Returns once [ready] holds.
 */
fun <D : Device> connected(spu: String, before: D.() -> Unit = {}, phone: String = "13800000070", ready: D.() -> Boolean = { connected }): D {
    signedIn(phone)
    @Suppress("UNCHECKED_CAST") val device = (Devices.nearby(spu) as D).apply(before)
    BleDeviceOperation.getInstance().connectDevice(device.mac, spu, false, true)
    AppHost.awaitMain { device.ready() }
    return device
}

/**
 * [device] bound to the signed-in user in the cloud, as a bind from another phone of theirs leaves it (with the serial
 * number, product key and firmware that the device tells it; the cloud tells the app over MQTT); the way to a desk or
 * lamp, which the app's own catalogue does not list.
 */
fun boundInCloud(device: Device) {
    val login = DbHelper.getInstance().mainUser!!
    // What the device tells the phone that binds it: its serial number, product key and firmware.
    val (sn, key, firmware) = when (device) {
        is T6 -> Triple(device.text(0x0130, 24), device.text(0x0328, 24), device.text(0x01D8, 24))
        is ThingChair -> Triple(device.text(ThingChair.INFO, 12), device.text(ThingChair.INFO, 13), device.text(ThingChair.INFO, 3))
        else -> Triple(null, null, null)
    }
    runBlocking {
        RetrofitUtils.api.bindingEquipment(BindDeviceBean(null, true, device.mac, sn, login.token, login.userId, device.name)
            .apply { realSpu = device.spu; productKey = key; firmwareVersion1 = firmware })
    }
}

/**
 * The signed-in user signs in on another phone of theirs (the cloud's code login, naming that phone): the cloud ends this
 * phone's session, and answers its next call with 20016 and the reason.
 */
fun signedInElsewhere() {
    val user = DbHelper.getInstance().mainUser!!
    val area = user.areaCode ?: "86"
    runBlocking {
        RetrofitUtils.api.getSmsCode(SmsAuthBean(0).apply { phoneNumber = user.phone; areaCode = area })
        RetrofitUtils.api.verifySmsCode(VerifySmsCode(user.phone, AppHost.cloud.sentCode(user.phone!!, area), 0,
            PhoneInfo("Pixel 8", "other-phone", "Lina's phone", "Android", "14", null, null, null)).apply { areaCode = area })
    }
}
