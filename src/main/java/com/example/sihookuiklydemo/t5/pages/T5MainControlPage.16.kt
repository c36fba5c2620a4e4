package com.example.sihookuiklydemo.t5.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.t5.component.T5MassageSettingsDialogView
import com.example.sihookuiklydemo.t5.component.T5SedentaryReminderDialogViewAttr
import com.example.sihookuiklydemo.t5.component.T5SedentaryReminderDialogViewEvent
import com.example.sihookuiklydemo.t5.component.T5SettingsSheet
import com.example.sihookuiklydemo.t5.component.T5SheetType
import com.example.sihookuiklydemo.t5.component.T5SmartLumbarDialogView
import com.example.sihookuiklydemo.t5.component.heating.T5HeatingSettingsDialogView
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.views.Modal

class T5MainControlPage : BasePager() {

    private fun sedentaryAttr(attr: T5SedentaryReminderDialogViewAttr) {
        attr.title = "涔呭潗鎻愰啋"
        attr.type = T5SheetType.SEDENTARY
        attr.enabled = sedentaryEnable
        // A stored time of zero or less shows as 60.
        attr.time = sedentaryTime.takeIf { it > 0 } ?: 60
    }

    private fun sedentaryEvent(event: T5SedentaryReminderDialogViewEvent) {
        // Only the enabled flag and time are previewed. The other two values are ignored.
        event.onChange { enabled, _, _, time -> previewSedentary(enabled, time) }
        // Changes were already previewed, so cancel restores the stored values before hiding the
        // dialog.
        event.onCancel {
            restoreSedentary()
            showSedentaryDialog = false
        }
        event.onConfirm { enabled, _, _, time ->
            showSedentaryDialog = false
            applySedentary(enabled, time)
        }
    }

    private fun ConditionView.heatingModal() {
        // Inside the view lambdas, this refers to the views, so page state is reached through ctx.
        val ctx = this@T5MainControlPage
        Modal {
            T5HeatingSettingsDialogView {
                attr {
                    enabled = ctx.heatingEnable
                    level = ctx.heatingLevel
                    headEnabled = ctx.heatingHeadEnable
                    headLevel = ctx.heatingHeadLevel
                    lumbarEnabled = ctx.heatingLumbarEnable
                    lumbarLevel = ctx.heatingLumbarLevel
                }
                event {
                    // A heating time of zero or less falls back to 15, both here and on confirm.
                    onChange { enabled, level -> ctx.previewHeating(enabled, level, ctx.heatingTime.takeIf { it > 0 } ?: 15) }
                    onZoneChange { zone, enabled, level -> ctx.previewHeatingZone(zone, enabled, level) }
                    onCancel {
                        ctx.restoreHeating()
                        ctx.showHeatingDialog = false
                    }
                    onConfirm { enabled, level ->
                        ctx.showHeatingDialog = false
                        ctx.applyHeating(enabled, level, ctx.heatingTime.takeIf { it > 0 } ?: 15)
                    }
                }
            }
        }
    }

    private fun ConditionView.airbagModal() {
        val ctx = this@T5MainControlPage
        Modal {
            T5SettingsSheet {
                attr {
                    title = "\u59d8\u65bf\u6ced\u7481\u5267\u7586"
                    type = T5SheetType.AIRBAG
                    mode = when (ctx.airbagMode) {
                        // Maps stored airbag mode to the sheet's mode: 1 becomes 2 with memory on,
                        // else 0. 2 becomes 1, and anything else becomes 0.
                        1 -> if (ctx.airbagMemoryEnable) 2 else 0
                        2 -> 1
                        else -> 0
                    }
                    // The sheet shows pressure as a level from 1 to 10, one level per 10 units.
                    level = (ctx.airbagPressure / 10).coerceIn(1, 10)
                }
                event {
                    // Turns the sheet level back into pressure. A pressure of 75 shows as level 7
                    // and comes back as 70. Any pressure below 20 shows as level 1.
                    onChange { _, level, mode, _ -> ctx.previewAirbag(mode, level * 10) }
                    onCancel {
                        ctx.restoreAirbag()
                        ctx.showAirbagDialog = false
                    }
                    onConfirm { _, level, mode, _ ->
                        ctx.showAirbagDialog = false
                        ctx.applyAirbag(mode, level * 10)
                    }
                }
            }
        }
    }

    private fun ConditionView.massageModal() {
        val ctx = this@T5MainControlPage
        Modal {
            T5SettingsSheet {
                attr {
                    title = "\u9475\u7248\u7042\u93b8\u590b\u61c7"
                    type = T5SheetType.MASSAGE
                    enabled = ctx.massageEnable
                    level = ctx.massageStrength
                    mode = ctx.massageMode
                    time = ctx.massageTime
                }
                event {
                    // The sheet reports strength before mode, but previewMassage and applyMassage
                    // take mode before strength.
                    onChange { enabled, strength, mode, time -> ctx.previewMassage(enabled, mode, strength, time) }
                    onCancel {
                        ctx.restoreMassage()
                        ctx.showMassageDialog = false
                    }
                    onConfirm { enabled, strength, mode, time ->
                        ctx.showMassageDialog = false
                        ctx.applyMassage(enabled, mode, strength, time)
                    }
                }
            }
        }
    }

    private fun ConditionView.massageSettingsModal() {
        val ctx = this@T5MainControlPage
        Modal {
            T5MassageSettingsDialogView {
                attr {
                    currentStrength = ctx.massageStrength
                    currentMode = ctx.massageMode
                }
                event {
                    onDismiss { ctx.showMassageSettingsDialog = false }
                    // Each change is applied at once, with the other fields taken from current
                    // page state. There is no preview or restore step, so dismissing only hides
                    // the dialog.
                    onStrengthChange { strength ->
                        ctx.applyMassage(
                            enabled = ctx.massageEnable,
                            mode = ctx.massageMode,
                            strength = strength,
                            time = ctx.massageTime,
                        )
                    }
                    onModeChange { mode ->
                        ctx.applyMassage(
                            enabled = ctx.massageEnable,
                            mode = mode,
                            strength = ctx.massageStrength,
                            time = ctx.massageTime,
                        )
                    }
                }
            }
        }
    }

    private fun ConditionView.lumbarModal() {
        val ctx = this@T5MainControlPage
        Modal {
            T5SmartLumbarDialogView {
                // Lumbar attributes and events are set up by the page so this modal holds no
                // lumbar logic.
                attr { ctx.configureLumbarAttr(this) }
                event { ctx.configureLumbarEvent(this) }
            }
        }
    }
}
