// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which is not served here: remembers which rows of a list are open, so recycled row views show the right state.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.binder = null;
        if (openIds.contains(id)) layout.open(false);
        else layout.close(false);
        layout.binder = this;
        layout.bindId = id;
    }

    public void closeLayout(String id) {
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) layout.close(true);
        openIds.remove(id);
    }

    void stateChanged(String id, boolean open) {
        if (open) openIds.add(id);
        else openIds.remove(id);
    }
}
