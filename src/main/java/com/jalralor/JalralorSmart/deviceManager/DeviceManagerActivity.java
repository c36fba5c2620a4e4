/*
 * Runs a settings screen for one bound device. It takes the device from a JSON intent extra, or
 * from the DAO's current device if there is none, and finishes when neither gives one. It can
 * scroll to a requested section and hides most sections unless the equipment type is the A+ one.
 * It wires each control to write commands built by CommandBuilder and passed to sendCommand. The
 * public set/show methods push values into widgets with programmaticUpdate raised, which the
 * change listeners check so those updates are not echoed back. All views come through
 * getCachedView. The connection-state subscription made in onCreate is disposed in onDestroy.
 */
package com.jalralor.JalralorSmart.deviceManager;

import a4.t0_2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.jalralor.JalralorSmart.R;
import com.jalralor.JalralorSmart.app.MyApp;
import com.jalralor.JalralorSmart.base.BaseActivity;
import com.jalralor.JalralorSmart.database.DbHelper;
import com.jalralor.JalralorSmart.deviceManager.ui.main.MainViewModel;
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean;
import com.jalralor.JalralorSmart.view.LockTimeProgressView;
import com.jalralor.JalralorSmart.view.ShadowRelativeLayout;

import g7.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import protocol.CommandBuilder;

import dao.DeviceDao;

import callback.EnableObserver;

import consumer.ConnectionStateConsumer;

import core.DeviceCommands;
import core.GlobalEvents;

import handler.ErrorConsumer;

import r8.o_2;
import r8.p_2;

import listener.BrightAddClickListener;
import listener.BrightReduceClickListener;
import listener.BrightSeekBarListener;
import listener.DeviceDataObserver;
import listener.DeviceInfoClickListener;
import listener.DeviceListObserver;
import listener.DeviceStringObserver;
import listener.HealthClickListener;
import listener.LockTimeRangeListener;
import listener.SedentaryTimeClickListener;
import listener.UnbindClickListener;
import listener.VoiceClickListener;
import listener.WaistBackLongClickListener;
import listener.WaistFrontLongClickListener;
import listener.WaistFrontTouchListener;
import listener.WeightCorrectionClickListener;

import touch.DelegatingTouchListener;

public final class DeviceManagerActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public final String logTag = "DeviceManagerFragment";
    public BindDeviceResultBean bindDevice;
    /**
     * Handle for the connection-state stream subscribed at the end of onCreate; it stays null if
     * onCreate finishes early, which is why onDestroy checks it.
     */
    public c_2 subscription;

    /**
     * Memo of findViewById results keyed by view id, filled lazily by getCachedView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * True only while a set... method is changing widgets. The massage, shoulder, fan, sit-time
     * checkbox and sit-time group listeners return early while it is set, and setSitTimeEnabled
     * skips its write. The voice and noon-break checkbox listeners do not read it.
     */
    public boolean programmaticUpdate;

    /**
     * Each value's index is a progress position of seekBarLockTime; setLockTimeProgress turns a
     * value into its index, e.g. 60 gives position 3 and 300 gives 5.
     */
    public Integer[] lockTimeSteps = {
            0,
            15,
            30,
            60,
            120,
            300
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        setStatusBarColor(0);
        MainViewModel mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        if (!isPrepared()) {
            prepare();
        }
        // Stays null when there is no intent; with an intent but no extra, getIntExtra yields the
        // default -1, which skips the scroll below.
        Integer position = null;
        if (getIntent() != null) {
            position = getIntent().getIntExtra("KEY_POSITION", -1);
        }
        // The same holder is passed to the health and device-info click listeners, so they receive
        // the JSON string read here.
        p_2<String> deviceInfo = new p_2<>();
        deviceInfo.a = getIntent() != null ? getIntent().getStringExtra("KEY_DEVICE") : null;
        String s = deviceInfo.a;
        // A missing or empty extra falls back to the stored current device; requireNonNull throws
        // if the DAO is null.
        if (s == null || s.length() == 0) {
            DeviceDao dao = DbHelper.Companion.instance.getDao();
            Objects.requireNonNull(dao);
            bindDevice = dao.getCurrentDevice();
        } else {
            bindDevice = new Gson().fromJson(deviceInfo.a, BindDeviceResultBean.class);
        }
        // Returning here comes before any listener, observer or subscription is set up.
        if (bindDevice == null) {
            finish();
            return;
        }
        // The scroll is posted so it runs after the scroll view has laid out its children.
        // Positions 0 to 6 map to sections; any other value leaves childView null and nothing
        // scrolls.
        if (position == null || position != -1) {
            // 将 滚动到指定childView
            int finalPosition = Objects.requireNonNull(position);
            ((NestedScrollView) getCachedView(R.id.nestedScrollView)).post(() -> {
                // 获取childView在NestedScrollView中的位置
                int[] location = new int[2];
                View childView = null;
                switch (finalPosition) {
                    case 0:
                        childView = findViewById(R.id.rlDeviceManHealth);
                        break;
                    case 1:
                        childView = findViewById(R.id.rlDeviceManBright);
                        break;
                    case 2:
                        childView = findViewById(R.id.rlDeviceManVoice);
                        break;
                    case 3:
                        childView = findViewById(R.id.rlDeviceManMassage);
                        break;
                    case 4:
                        childView = findViewById(R.id.rlDeviceManLock);
                        break;
                    case 5:
                        childView = findViewById(R.id.rlDeviceManAir);
                        break;
                    case 6:
                        childView = findViewById(R.id.rlDeviceManWaist);
                        break;
                }
                // Example: child at screen y 900 and scroll view at y 200 give targetY 700, and
                // the view scrolls to 600, keeping a 100 px gap above the section.
                if (childView != null) {
                    childView.getLocationOnScreen(location);
                    int[] parentLocation = new int[2];
                    ((NestedScrollView) this.getCachedView(R.id.nestedScrollView)).getLocationOnScreen(parentLocation);

                    // 计算目标位置（相对于NestedScrollView）
                    int targetY = location[1] - parentLocation[1];

                    // 平滑滚动
                    ((NestedScrollView) this.getCachedView(R.id.nestedScrollView)).smoothScrollTo(0, targetY - 100);
                }
            });
        }
        // Any equipment type other than 1010101 gets the M+ title and loses the six feature cards
        // and the voice row.
        if (bindDevice != null) {
            ((Button) getCachedView(R.id.tvHistoryTitle)).setText(bindDevice.getEquipmentType() == 1010101 ? "A+智能人体工学座椅" : "M+智能人体工学座椅");
            if (bindDevice.getEquipmentType() != 1010101) {
                ((ShadowRelativeLayout) getCachedView(R.id.rlDeviceManAir)).setVisibility(View.GONE);
                ((ShadowRelativeLayout) getCachedView(R.id.rlDeviceManBright)).setVisibility(View.GONE);
                ((ShadowRelativeLayout) getCachedView(R.id.rlDeviceManVoice)).setVisibility(View.GONE);
                ((ShadowRelativeLayout) getCachedView(R.id.rlDeviceManMassage)).setVisibility(View.GONE);
                ((ShadowRelativeLayout) getCachedView(R.id.rlDeviceManLock)).setVisibility(View.GONE);
                ((ShadowRelativeLayout) getCachedView(R.id.rlDeviceManWaist)).setVisibility(View.GONE);
                ((RelativeLayout) getCachedView(R.id.rlDeviceToVoice)).setVisibility(View.GONE);
            }
        }

        ((RelativeLayout) getCachedView(R.id.rlManTitle)).setSystemUiVisibility(
                0x00000400 | 0x00000100  // 全屏布局+稳定布局
        );

        ViewCompat.setOnApplyWindowInsetsListener(
                getCachedView(R.id.tvHistoryTitle),
                (view, insets) -> {
                    // Top padding follows the system inset, e.g. a 24 px inset gives 64 px; the
                    // other sides are fixed at 20.
                    view.setPadding(20, insets.getSystemWindowInsetTop() + 40, 20, 20);
                    return insets;
                }
        );

        // Each click listener is built with its own new o_2 and this activity.
        RelativeLayout rlDeviceManHealth = (RelativeLayout) getCachedView(R.id.rlDeviceManHealth);
        o_2 rlDeviceManHealthRef = new o_2();
        rlDeviceManHealth.setOnClickListener(new HealthClickListener(rlDeviceManHealthRef, deviceInfo, this));
        RelativeLayout rlDeviceToVoice = (RelativeLayout) getCachedView(R.id.rlDeviceToVoice);
        o_2 rlDeviceToVoiceRef = new o_2();
        rlDeviceToVoice.setOnClickListener(new VoiceClickListener(rlDeviceToVoiceRef, this));

        ((Button) getCachedView(R.id.btDeviceWaistFront)).setOnLongClickListener(new WaistFrontLongClickListener(this));

        ((Button) getCachedView(R.id.btDeviceWaistFront)).setOnTouchListener(new WaistFrontTouchListener(this));

        ((Button) getCachedView(R.id.btDeviceWaistBack)).setOnTouchListener(new DelegatingTouchListener(this, 1));

        ((Button) getCachedView(R.id.btDeviceWaistBack)).setOnLongClickListener(new WaistBackLongClickListener(this));

        ImageView ivBrightAdd = (ImageView) getCachedView(R.id.ivBrightAdd);
        o_2 ivBrightAddRef = new o_2();
        ivBrightAdd.setOnClickListener(new BrightAddClickListener(ivBrightAddRef, this));

        ImageView ivBrightReduce = (ImageView) getCachedView(R.id.ivBrightReduce);
        o_2 ivBrightReduceRef = new o_2();
        ivBrightReduce.setOnClickListener(new BrightReduceClickListener(ivBrightReduceRef, this));

        RelativeLayout rlDeviceManToInfo = (RelativeLayout) getCachedView(R.id.rlDeviceManToInfo);
        o_2 rlDeviceManToInfoRef = new o_2();
        rlDeviceManToInfo.setOnClickListener(new DeviceInfoClickListener(rlDeviceManToInfoRef, deviceInfo, this));

        RelativeLayout rlDeviceToWeightCrc = (RelativeLayout) getCachedView(R.id.rlDeviceToWeightCrc);
        o_2 rlDeviceToWeightCrcRef = new o_2();
        rlDeviceToWeightCrc.setOnClickListener(new WeightCorrectionClickListener(rlDeviceToWeightCrcRef, this));

        TextView tvSedentaryTime = (TextView) getCachedView(R.id.tvSedentaryTime);
        o_2 tvSedentaryTimeRef = new o_2();
        tvSedentaryTime.setOnClickListener(new SedentaryTimeClickListener(tvSedentaryTimeRef, this));

        ((ImageView) getCachedView(R.id.ivCancel)).setOnClickListener(view -> finish());

        Button btUnBind = (Button) getCachedView(R.id.btUnBind);
        o_2 btUnBindRef = new o_2();
        btUnBind.setOnClickListener(new UnbindClickListener(btUnBindRef, this));
        ((LockTimeProgressView) getCachedView(R.id.seekBarLockTime)).setOnRangeChangedListener(new LockTimeRangeListener(this));
        ((SeekBar) getCachedView(R.id.seekBarBright)).setOnSeekBarChangeListener(new BrightSeekBarListener(this));
        // 按摩等级单选
        ((RadioGroup) getCachedView(R.id.rgMassageLevel)).setOnCheckedChangeListener((group, idCheck) -> {
            if (programmaticUpdate) return;
            int level;
            switch (idCheck) {
                case R.id.rbMassageLevel1:
                    level = 0x01;
                    break;
                case R.id.rbMassageLevel2:
                    level = 0x02;
                    break;
                default:
                    level = 0x00;
            }
            // 写入命令
            sendCommand(CommandBuilder.buildWriteCommand(4128, CommandBuilder.encodeValue(level)));
        });

        ((RadioGroup) getCachedView(R.id.rgShoulderLevel)).setOnCheckedChangeListener((group, idCheck) -> {
            if (programmaticUpdate) return;
            int level;
            switch (idCheck) {
                case R.id.rbShoulderLevel1:
                    level = 0x01;
                    break;
                case R.id.rbShoulderLevel2:
                    level = 0x02;
                    break;
                default:
                    level = 0x00;
            }
            // 写入命令
            sendCommand(CommandBuilder.buildWriteCommand(4129, CommandBuilder.encodeValue(level)));
        });

        ((RadioGroup) getCachedView(R.id.rgFanStrength)).setOnCheckedChangeListener((group, idCheck) -> {
            if (programmaticUpdate) return;
            int level;
            switch (idCheck) {
                case R.id.rbFanStrength1:
                    level = 0x01;
                    break;
                case R.id.rbFanStrength2:
                    level = 0x02;
                    break;
                default:
                    level = 0x00;
            }
            // 写入命令
            sendCommand(CommandBuilder.buildWriteCommand(4130, CommandBuilder.encodeValue(level)));
        });

        // 复选框监听
        ((CheckBox) getCachedView(R.id.checkboxSitTime)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (programmaticUpdate) return; // 如果是程序更新，直接返回

            // 更新UI状态
            setSitTimeEnabled(isChecked);
        });

        ((CheckBox) getCachedView(R.id.checkboxVoice)).setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Runs on every check change, including ones made from code, and writes 1 or 0 with
            // address 403.
            int value = isChecked ? 1 : 0;
            // 处理选中状态，并写入命令
            sendCommand(CommandBuilder.buildWriteCommand(403, CommandBuilder.encodeValue(value)));
        });

        // 久坐提醒时间
        ((RadioGroup) getCachedView(R.id.rgSitTime)).setOnCheckedChangeListener((group, idCheck) -> {
            if (programmaticUpdate) return;

            int minutes;
            if (idCheck == R.id.rbSitTime0) {
                minutes = 60;
            } else if (idCheck == R.id.rbSitTime1) {
                minutes = 90;
            } else if (idCheck == R.id.rbSitTime2) {
                minutes = 120;
            } else {
                return;
            }

            // 写入命令
            sendCommand(CommandBuilder.buildWriteCommand(4133, CommandBuilder.encodeValue(minutes)));
        });

        // 午休提醒
        ((CheckBox) getCachedView(R.id.checkBoxSitNoonBreak)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Writes 1 or 0 with address 405 on every change.
            int value = isChecked ? 1 : 0;
            // 处理选中状态，并写入命令
            sendCommand(CommandBuilder.buildWriteCommand(405, CommandBuilder.encodeValue(value)));
        });
        // 订阅数据
        GlobalEvents.Companion.instance.getEvent("Notify_DeviceMassageInfo").observe(this, new DeviceDataObserver(this, 0));
        GlobalEvents.Companion.instance.getEvent("Notify_DeviceManagerInfo").observe(this, new DeviceListObserver(this, 0));
        GlobalEvents.Companion.instance.getEvent("Notify_ENABLE").observe(this, new EnableObserver(this, 4));

        // Only the CONNECTED state counts as connected.
        boolean isConnected = false;
        String macAddress = bindDevice.getMacAddress();
        Objects.requireNonNull(macAddress);
        t0_2.a_2 state = MyApp.getBleClient().b(macAddress).b();
        if (state == t0_2.a_2.CONNECTED) {
            isConnected = true;
        }
        // When not connected, a connection is started. Every stored device is then marked current
        // or not by MAC equality, so only this device is current, and all are saved in one batch.
        if (!isConnected) {
            DeviceCommands.Companion.instance.connect(macAddress);
            DeviceDao dao = DbHelper.Companion.instance.getDao();
            if (dao != null) {
                List<BindDeviceResultBean> querys = dao.getAllDevices();
                for (BindDeviceResultBean query : querys) {
                    Log.i(logTag, "updateDeviceInfo: " + macAddress + " " + query.getMacAddress() + " " + Objects.equals(query.getMacAddress(), macAddress));
                    query.setCurrentDevice(Objects.equals(query.getMacAddress(), macAddress));
                    Log.i(logTag, "updateDeviceInfo: " + query.isCurrentDevice());
                }
                dao.updateDevices(querys);
            }
        }
        // Greys out every control except cancel, device info and unbind, and their descendants,
        // until the connection state says otherwise.
        RelativeLayout device_manager = (RelativeLayout) getCachedView(R.id.device_manager);
        setChildrenEnabled(device_manager, isConnected);
        // Connection-state changes go to ConnectionStateConsumer and errors to ErrorConsumer; the
        // returned handle is kept for disposal.
        subscription = MyApp.getBleClient().b(macAddress).d()
                .x(f7.a_2.a())
                .B(new ConnectionStateConsumer(this, 3), new ErrorConsumer(this, 4), k7.a_2.c,
                        k7.a_2.d);

        GlobalEvents.Companion.instance.getEvent("Notify_DeviceNotifyDataString").observe(this, new DeviceStringObserver(this, 1));
        GlobalEvents.Companion.instance.getEvent("Notify_DeviceNotifyData").observe(this, new DeviceDataObserver(this, 1));
        GlobalEvents.Companion.instance.getEvent("Notify_DeviceNotifyDataArray").observe(this, new DeviceListObserver(this, 1));
        // The notify observers are registered before the reads are queued, so replies published
        // through those events have listeners in place.
        sendInitCommands();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            dispose(subscription);
        }
    }

    /**
     * A delta of 0 steps down by one and any other value steps up by one, e.g. progress 5 with
     * delta 3 becomes 6. SeekBar clamps to its range, and setProgress triggers
     * BrightSeekBarListener with fromUser false.
     */
    public final void adjustBrightness(int delta) {
        SeekBar seekBar = ((SeekBar) getCachedView(R.id.seekBarBright));
        int current = seekBar.getProgress();
        current += delta == 0 ? -1 : 1;
        seekBar.setProgress(current);
    }

    // 查询指令数组获取
    public final void sendInitCommands() {
        ArrayList commands = new ArrayList<>();

        commands.add(CommandBuilder.buildReadCommand(40960, 1));
        commands.add(CommandBuilder.buildReadCommand(450, 0x0c));
        commands.add(CommandBuilder.buildReadCommand(4130, 0x0e));
        commands.add(CommandBuilder.buildReadCommand(0x1014, 0x03));
        DeviceCommands deviceCommands = DeviceCommands.Companion.instance;
        if (deviceCommands.isConnected()) {
            deviceCommands.commandQueue.addAll(commands);
            deviceCommands.processQueue();
        }
    }

    /**
     * Walks the tree recursively. The three excluded views keep their state, and because they are
     * not descended into, so do their children. After disabling, the sit-time radios are restyled
     * so a checked one still stands out; this block runs again for each nested ViewGroup.
     */
    public final void setChildrenEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (!Objects.equals(child, ((ImageView) getCachedView(R.id.ivCancel))) && !Objects.equals(child, ((RelativeLayout) getCachedView(R.id.rlDeviceManToInfo))) && !Objects.equals(child, ((Button) getCachedView(R.id.btUnBind)))) {
                child.isClickable();
                child.setEnabled(enabled);

                if (child instanceof ViewGroup) {
                    setChildrenEnabled((ViewGroup) child, enabled);
                }
            }
        }

        if (!enabled) {
            // 使用相同的设置方法
            RadioButton rbSitTime0 = (RadioButton) getCachedView(R.id.rbSitTime0);
            updateRadioStyle(rbSitTime0);
            RadioButton rbSitTime1 = (RadioButton) getCachedView(R.id.rbSitTime1);
            updateRadioStyle(rbSitTime1);
            RadioButton rbSitTime2 = (RadioButton) getCachedView(R.id.rbSitTime2);
            updateRadioStyle(rbSitTime2);
        }
    }

    // UI更新方法集合
    public final void setMassageLevel(int level) {
        // Level 1 or 2 picks its button and any other value picks level 0. The flag is cleared
        // afterwards so later user clicks send writes again.
        programmaticUpdate = true;
        switch (level) {
            case 1:
                ((RadioButton) getCachedView(R.id.rbMassageLevel1)).setChecked(true);
                break;
            case 2:
                ((RadioButton) getCachedView(R.id.rbMassageLevel2)).setChecked(true);
                break;
            default:
                ((RadioButton) getCachedView(R.id.rbMassageLevel0)).setChecked(true);
        }
        programmaticUpdate = false;
    }

    /**
     * Same scheme as setMassageLevel, for the shoulder buttons.
     */
    public final void setShoulderLevel(int level) {
        programmaticUpdate = true;
        switch (level) {
            case 1:
                ((RadioButton) getCachedView(R.id.rbShoulderLevel1)).setChecked(true);
                break;
            case 2:
                ((RadioButton) getCachedView(R.id.rbShoulderLevel2)).setChecked(true);
                break;
            default:
                ((RadioButton) getCachedView(R.id.rbShoulderLevel0)).setChecked(true);
        }
        programmaticUpdate = false;
    }

    /**
     * Same scheme as setMassageLevel, for the fan buttons.
     */
    public final void setFanStrength(int strength) {
        programmaticUpdate = true;
        switch (strength) {
            case 1:
                ((RadioButton) getCachedView(R.id.rbFanStrength1)).setChecked(true);
                break;
            case 2:
                ((RadioButton) getCachedView(R.id.rbFanStrength2)).setChecked(true);
                break;
            default:
                ((RadioButton) getCachedView(R.id.rbFanStrength0)).setChecked(true);
        }
        programmaticUpdate = false;
    }

    /**
     * Only 1 counts as checked. Because setSitTimeEnabled runs while the flag is set, it updates
     * the widgets but sends no command.
     */
    public final void setSitTimeChecked(int checked) {
        programmaticUpdate = true;
        ((CheckBox) getCachedView(R.id.checkboxSitTime)).setChecked(checked == 1);
        setSitTimeEnabled(checked == 1);
        programmaticUpdate = false;
    }

    /**
     * Anything other than 60 or 90 selects the 120 button, e.g. 45 selects rbSitTime2. The group's
     * listener returns early, so nothing is written back.
     */
    public final void setSitTimeSelection(int time) {
        programmaticUpdate = true;
        int id;
        switch (time) {
            case 60:
                id = R.id.rbSitTime0;
                break;
            case 90:
                id = R.id.rbSitTime1;
                break;
            default:
                id = R.id.rbSitTime2;
        }
        ((RadioGroup) getCachedView(R.id.rgSitTime)).check(id);
        programmaticUpdate = false;
    }

    /**
     * Each time packs hours above the low byte and minutes in the low byte, e.g. 0x0C1E and 0x0D00
     * show "12:30-13:00".
     */
    public final void showSedentaryTime(int startTime, int endTime) {
        String start = formatTime(startTime);
        String end = formatTime(endTime);
        String format = start + "-" + end;
        ((TextView) getCachedView(R.id.tvSedentaryTime)).setText(format);
    }

    /**
     * Sets the enabled state of the three duration buttons, the noon-break box and the time text,
     * and restyles the buttons. It writes 1 or 0 with address 4132 only when not driven by a
     * setter.
     */
    public final void setSitTimeEnabled(boolean enabled) {
        ((RadioButton) getCachedView(R.id.rbSitTime0)).setEnabled(enabled);
        ((RadioButton) getCachedView(R.id.rbSitTime1)).setEnabled(enabled);
        ((RadioButton) getCachedView(R.id.rbSitTime2)).setEnabled(enabled);

        // 使用相同的设置方法
        RadioButton rbSitTime0 = (RadioButton) getCachedView(R.id.rbSitTime0);
        updateSitTimeButton(rbSitTime0, enabled);
        RadioButton rbSitTime1 = (RadioButton) getCachedView(R.id.rbSitTime1);
        updateSitTimeButton(rbSitTime1, enabled);
        RadioButton rbSitTime2 = (RadioButton) getCachedView(R.id.rbSitTime2);
        updateSitTimeButton(rbSitTime2, enabled);

        ((CheckBox) getCachedView(R.id.checkBoxSitNoonBreak)).setEnabled(enabled);
        ((TextView) getCachedView(R.id.tvSedentaryTime)).setEnabled(enabled);

        if (!programmaticUpdate) {
            sendCommand(CommandBuilder.buildWriteCommand(4132, CommandBuilder.encodeValue(enabled ? 0x01 : 0x00)));
        }
    }

    /**
     * Only hits are stored, so a missing id is looked up again on each call and returns null;
     * callers cast the result directly.
     */
    public View getCachedView(int viewId) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            if (view != null) {
                map.put(viewId, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * Example: 0x081E gives hour 8 and minute 30, shown as "08:30". The hour is every bit above
     * the low byte. The minute is that byte read as signed, so low bytes from 0x80 to 0xFF print
     * as negative numbers.
     */
    public final String formatTime(int time) {
        int hour = time >> 8; // 取高位作为小时

        byte b = (byte) time; // 取低8位作为分钟
        String hourStr = String.format("%02d", Integer.valueOf(hour));
        String minuteStr = String.format("%02d", Byte.valueOf(b));
        return hourStr + ":" + minuteStr;
    }

    /**
     * Every button is first reset to grey text and the first background; only a checked one then
     * gets the second background and white text.
     */
    public final void updateRadioStyle(android.widget.RadioButton button) {
        button.setTextColor(Color.parseColor("#c9c9c9"));
        button.setBackgroundResource(2131230947);
        if (button.isChecked()) {
            button.setBackgroundResource(2131230948);
            button.setTextColor(Color.WHITE);
        }
    }

    /**
     * An enabled button, or a checked one while disabled, gets the bg_device_time_rb_select
     * background and device_time_text_selector colours. An unchecked disabled button gets the
     * unselect pair. The resources are loaded again on every call.
     */
    public final void updateSitTimeButton(RadioButton button, boolean canEnable) {
        Drawable defaultBg = getResources().getDrawable(R.drawable.bg_device_time_rb_select);
        Drawable selectedBg = getResources().getDrawable(R.drawable.bg_device_time_rb_unselect);
        ColorStateList defaultColors = getResources().getColorStateList(R.color.device_time_text_selector);
        ColorStateList selectedColors = getResources().getColorStateList(R.color.device_time_text_unselector);

        if (canEnable || button.isChecked()) {
            button.setBackground(defaultBg);
            button.setTextColor(defaultColors);
        } else {
            button.setBackground(selectedBg);
            button.setTextColor(selectedColors);
        }
    }

    /**
     * indexOf compares boxed Integers by equals, so 300 finds index 5. A value not in
     * lockTimeSteps, e.g. 45, leaves the progress as it was.
     */
    public final void setLockTimeProgress(int seconds) {
        int index = Arrays.asList(lockTimeSteps).indexOf(seconds);
        if (index != -1) {
            ((LockTimeProgressView) getCachedView(R.id.seekBarLockTime)).setProgress(index);
        }
    }
}
