/*
 * Carries the state of a heating settings dialog: an overall switch and level, plus separate head
 * and lumbar switches and levels, each read and written through plain accessors, and a pan-dismiss
 * flag. Switches start off, levels start at 1, and the pan-dismiss flag starts true.
 */
package com.example.sihookuiklydemo.t5.component.heating;

import com.tencent.kuikly.core.base.ComposeAttr;

public final class T5HeatingSettingsDialogViewAttr extends ComposeAttr {
    private boolean enabled;

    /**
     * Setters store a level as given, with no clamping or range check, so callers must pass levels
     * the dialog can show.
     */
    private int level = 1;

    /**
     * The head and lumbar zones each pair a switch with a level, the same way as the overall pair.
     */
    private boolean headEnabled;
    private int headLevel = 1;

    private boolean lumbarEnabled;
    private int lumbarLevel = 1;

    private boolean isCouldPanDismiss = true;

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final boolean getHeadEnabled() {
        return this.headEnabled;
    }

    public final void setHeadEnabled(boolean headEnabled) {
        this.headEnabled = headEnabled;
    }

    public final int getHeadLevel() {
        return this.headLevel;
    }

    public final void setHeadLevel(int headLevel) {
        this.headLevel = headLevel;
    }

    public final boolean getLumbarEnabled() {
        return this.lumbarEnabled;
    }

    public final void setLumbarEnabled(boolean lumbarEnabled) {
        this.lumbarEnabled = lumbarEnabled;
    }

    public final int getLumbarLevel() {
        return this.lumbarLevel;
    }

    public final void setLumbarLevel(int lumbarLevel) {
        this.lumbarLevel = lumbarLevel;
    }

    public final boolean isCouldPanDismiss() {
        return this.isCouldPanDismiss;
    }
}
