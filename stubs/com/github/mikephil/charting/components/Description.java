// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: the description text (not drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
