/*
 * Immutable pair of an integer address and value with value-based equality, so two states holding
 * the same numbers compare equal and hash alike, which lets them serve as map keys or set members.
 */
package com.jalralor.t6;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class T6BleState {
    private final int address;

    private final int value;

    public T6BleState(int address, int value) {
        this.address = address;
        this.value = value;
    }

    public final int getAddress() {
        return this.address;
    }

    public final int getValue() {
        return this.value;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof T6BleState)) {
            return false;
        } else {
            T6BleState state = (T6BleState)o;
            if (this.address != state.address) {
                return false;
            } else {
                return this.value == state.value;
            }
        }
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so this is 31*address + value; e.g. address 2,
        // value 5 gives 67.
        return Integer.hashCode(this.address) * 31 + Integer.hashCode(this.value);
    }


    @NotNull
    @Override
    public String toString() {
        return "T6BleState(address=" + this.address + ", value=" + this.value + ")";
    }
}
