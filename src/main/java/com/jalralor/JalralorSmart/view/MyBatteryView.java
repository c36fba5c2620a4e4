/*
 * Draws a battery icon: a background bitmap centred horizontally at the top, with a filled
 * rectangle inside whose height follows batteryLevel from 0 to 100. The constructor converts the
 * insets from dp once. setBattery clamps the level and schedules a redraw. setBatteryLevel and the
 * other setters only change fields, so their effect shows on the next draw.
 */
package com.jalralor.JalralorSmart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalralor.JalralorSmart.R;

import java.util.LinkedHashMap;

import util.FileWriter;

import runtime.KotlinIntrinsics;

public final class MyBatteryView extends View {
    public int batteryLevel;
    public float drawTop;
    public float offsetTop;

    public Bitmap bitmapBg;

    public Paint linePaint;

    public Paint bgPaint;
    public float radius;
    public float offsetHorizon;

    public MyBatteryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new LinkedHashMap<>();
        // Starts at full, so the icon shows a full fill until a level is set.
        this.batteryLevel = 100;
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.ic_battery_bg);
        // Fails at construction if the drawable cannot be decoded, because onDraw needs the
        // bitmap's size.
        KotlinIntrinsics.checkNotNullExpressionValue(decodeResource, "decodeResource(resources\u2026R.drawable.ic_battery_bg)");
        this.bitmapBg = decodeResource;
        Paint paint = new Paint();
        this.linePaint = paint;
        paint.setColor(getResources().getColor(2131100123));
        this.bgPaint = new Paint(1);
        this.offsetHorizon = FileWriter.dpToPx(context, 2.0f);
        this.offsetTop = FileWriter.dpToPx(context, 3.2f);
        this.radius = FileWriter.dpToPx(context, 1.0f);
        Log.i("MyBatteryView", "init: ");
    }

    public final int getBatteryLevel() {
        return this.batteryLevel;
    }

    public final Paint getBgPaint() {
        return this.bgPaint;
    }

    public final Bitmap getBitmapBg() {
        return this.bitmapBg;
    }

    public final float getDrawTop() {
        return this.drawTop;
    }

    public final Paint getLinePaint() {
        return this.linePaint;
    }

    public final float getOffsetHorizon() {
        return this.offsetHorizon;
    }

    public final float getOffsetTop() {
        return this.offsetTop;
    }

    public final float getRadius() {
        return this.radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            // The left offset centres the bitmap; for example, view width 100 and bitmap width 40
            // give 30.
            canvas.drawBitmap(this.bitmapBg, (getWidth() - this.bitmapBg.getWidth()) / 2.0f, 0.0f, this.bgPaint);
        }
        RectF rectF = new RectF();
        float f10 = this.offsetHorizon;
        float bgLeft = (getWidth() - this.bitmapBg.getWidth()) / 2.0f;
        // The fill is inset from the bitmap by offsetHorizon on the left and right.
        rectF.left = bgLeft + f10;
        rectF.right = bgLeft + this.bitmapBg.getWidth() - f10;
        // The bottom is inset by offsetHorizon as well. For example, level 50, bottom 60 and
        // offsetTop 6 give a top of 60 - 0.5 × 54 = 33. Level 100 reaches offsetTop, and level 0
        // gives an empty rect.
        rectF.bottom = this.bitmapBg.getHeight() - this.offsetHorizon;
        // the fill rises from the bottom in proportion to the battery level
        rectF.top = rectF.bottom - this.batteryLevel / 100.0f * (rectF.bottom - this.offsetTop);
        // A null canvas skips the fill, just as it skipped the bitmap above.
        if (canvas == null) {
            return;
        }
        canvas.drawRect(rectF, this.linePaint);
    }

    @Override
    public void onMeasure(int i10, int i11) {
        super.onMeasure(i10, i11);
        // Takes the sizes straight from the measure specs whatever their mode, so wrap_content
        // receives all the space offered.
        setMeasuredDimension(View.MeasureSpec.getSize(i10), View.MeasureSpec.getSize(i11));
    }

    public final void setBattery(int i10) {
        this.batteryLevel = i10;
        // Clamps to 0..100; for example, 130 becomes 100 and -5 becomes 0.
        if (i10 > 100) {
            this.batteryLevel = 100;
        }
        if (this.batteryLevel < 0) {
            this.batteryLevel = 0;
        }
        // postInvalidate can be called from a thread other than the UI thread.
        postInvalidate();
    }

    public final void setBatteryLevel(int i10) {
        // Unlike setBattery, this neither clamps the value nor requests a redraw.
        this.batteryLevel = i10;
    }

    public final void setBgPaint(Paint paint) {
        KotlinIntrinsics.checkNotNullParameter(paint, "<set-?>");
        this.bgPaint = paint;
    }

    public final void setBitmapBg(Bitmap bitmap) {
        KotlinIntrinsics.checkNotNullParameter(bitmap, "<set-?>");
        this.bitmapBg = bitmap;
    }

    public final void setDrawTop(float f10) {
        this.drawTop = f10;
    }

    public final void setLinePaint(Paint paint) {
        KotlinIntrinsics.checkNotNullParameter(paint, "<set-?>");
        this.linePaint = paint;
    }

    public final void setOffsetHorizon(float f10) {
        this.offsetHorizon = f10;
    }

    public final void setOffsetTop(float f10) {
        this.offsetTop = f10;
    }

    public final void setRadius(float f10) {
        this.radius = f10;
    }
}
