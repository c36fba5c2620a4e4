/*
 * Turns chosen substrings of a text into colored, clickable links. Both public entry points copy
 * the text into a SpannableStringBuilder and pass each span with its target substring to the
 * four-argument setClickableSpan. That method finds the first occurrence and attaches the span
 * there, and the TextView form then writes the result back into the view. CustomClickUrlSpan
 * supplies the color and forwards clicks to an OnLinkClickListener.
 */
package com.jalralor.JalralorSmart.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public abstract class MyClickableSpan {
    public static void setClickableSpan(TextView textView,
                                        CustomClickUrlSpan innerUrlSpan,
                                        CustomClickUrlSpan outerUrlSpan,
                                        String highLightText,
                                        String redUrlHighLightText) {
        //所有文字
        String allText = textView.getText().toString();
        UploadIconUtilsKt.info("MyClickableSpan","setClickableSpan: "+allText+" "+
                highLightText+" "+redUrlHighLightText);

        // The builder is made from the plain string, so spans already on the view's text are
        // dropped and only the two new ones remain. Clicks reach the spans only when the TextView
        // has a movement method such as LinkMovementMethod, which is not set here.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(allText);
        setClickableSpan(innerUrlSpan, spannableStringBuilder, allText, highLightText);
        setClickableSpan(outerUrlSpan, spannableStringBuilder, allText, redUrlHighLightText);
        textView.setText(spannableStringBuilder);
    }
    public static SpannableStringBuilder setClickableSpan(String allText, //所有文字
                                        CustomClickUrlSpan innerUrlSpan,
                                        CustomClickUrlSpan outerUrlSpan,
                                        String highLightText, //需要高亮的文字
                                        String redUrlHighLightText //需要高亮的文字
                                        ){
        UploadIconUtilsKt.info("MyClickableSpan","setClickableSpan: "+highLightText+" "+redUrlHighLightText);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(allText);

        setClickableSpan(innerUrlSpan,spannableStringBuilder,allText,highLightText);
        setClickableSpan(outerUrlSpan,spannableStringBuilder,allText,redUrlHighLightText);
        return spannableStringBuilder;
    }

    public static void setClickableSpan(CustomClickUrlSpan outerUrlSpan, SpannableStringBuilder spannableStringBuilder, String allText, String highLightText) {
        // Only the first occurrence gets the span: in "Read the Terms" with "Terms", the index is
        // 9 and the span covers 9 to 14. A null highLightText throws from indexOf. An empty one
        // gives a zero-length range, which setSpan rejects for SPAN_EXCLUSIVE_EXCLUSIVE.
        int linkIndex = allText.indexOf(highLightText);
        int urlLength = highLightText.length();
        if(linkIndex < 0){
            return;
        }
        spannableStringBuilder.setSpan(
                outerUrlSpan, linkIndex, linkIndex + urlLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }


    public static class CustomClickUrlSpan extends ClickableSpan {
        private OnLinkClickListener mListener;
        int color;
        public CustomClickUrlSpan(OnLinkClickListener listener, int color){
            this.color=color;
            this.mListener=listener;
        }
        /**
         * Package-visible and true unless changed. While true, a click clears the clicked view's
         * background and the link is drawn without an underline.
         */
        boolean needChangeBg = true;

        @Override
        public void onClick(View widget) {
            // With no listener, a click does nothing, not even the background change.
            if (mListener != null) {
                if (needChangeBg) {
                    widget.setBackgroundColor(Color.TRANSPARENT);
                }
                mListener.onLinkClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link color and underline first, so the color and underline
            // settings below override them.
            super.updateDrawState(ds);
            ds.setColor(color);
            if(needChangeBg){
                ds.setUnderlineText(false);
            }
        }

        public interface OnLinkClickListener {
            void onLinkClick();
        }
    }
}
