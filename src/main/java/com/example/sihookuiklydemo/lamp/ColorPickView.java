/*
 * Declares a view registered under the view name HRColorPickView, whose factory methods supply a
 * new ColorPickViewAttr and ColorPickViewEvent.
 */
package com.example.sihookuiklydemo.lamp;

import com.tencent.kuikly.core.base.DeclarativeBaseView;

public final class ColorPickView extends DeclarativeBaseView<ColorPickViewAttr, ColorPickViewEvent> {
  @Override
  public ColorPickViewEvent createEvent() {
    return new ColorPickViewEvent();
  }

  @Override
  public String viewName() {
    return "HRColorPickView";
  }

  @Override
  public ColorPickViewAttr createAttr() {
    return new ColorPickViewAttr();
  }
}
