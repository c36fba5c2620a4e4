/*
 * A ViewPager subclass that adds nothing beyond the one-argument constructor.
 */
package com.jalralor.module_healthrecords

import android.content.Context

import androidx.viewpager.widget.ViewPager

class PreviewViewPager(context: Context): ViewPager(context) {
}
