/*
 * Integer list whose Object-typed lookups and removals check the argument's type first. Anything
 * that is not an Integer gives false or -1 and leaves the list untouched, while Integer arguments
 * go on to ArrayList.
 */
package com.jalralor.JalralorSmart.entiy;

import java.util.ArrayList;

public final class Pres extends ArrayList<Integer> {
    public boolean contains(Integer num) {
        return super.contains(num);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Integer) {
            return contains((Integer) obj);
        }
        return false;
    }

    /**
     * This calls super.size rather than size, because size calls getSize and the two would
     * otherwise recurse forever.
     */
    public int getSize() {
        return super.size();
    }

    public int indexOf(Integer num) {
        return super.indexOf(num);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof Integer) {
            return indexOf((Integer) obj);
        }
        return -1;
    }

    public int lastIndexOf(Integer num) {
        return super.lastIndexOf(num);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof Integer) {
            return lastIndexOf((Integer) obj);
        }
        return -1;
    }

    @Override
    public final Integer remove(int index) {
        return removeAt(index);
    }

    /**
     * Watch the overloads: remove(5) with an int literal picks remove(int) and removes by index,
     * while Integer.valueOf(5) removes by value.
     */
    public boolean remove(Integer num) {
        return super.remove(num);
    }

    @Override
    public final boolean remove(Object obj) {
        // A null argument is let through, so remove(null) removes the first null element if the
        // list holds one.
        if (obj == null ? true : obj instanceof Integer) {
            return remove((Integer) obj);
        }
        return false;
    }

    public Integer removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
