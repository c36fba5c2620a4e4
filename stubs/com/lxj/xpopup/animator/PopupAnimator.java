// Stand-in for XPopup (com.lxj.xpopup), which is not served here: base of the show/dismiss animators.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    /** The popup's content box; set before initAnimator. */
    public View targetView;

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}
