package com.example.ali.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.example.ali.R;

public class SpannableUtils {

    /**
     * text[start, end) in the theme colour and clicked with nameClick; the rest of the text
     * clicked with otherClick (may be null).
     */
    public static SpannableString getClickableSpan(Context context, int start, int end, String text,
                                                   Clickable nameClick, Clickable otherClick) {
        SpannableString span = new SpannableString(text);
        setName(context, span, start, end, nameClick);
        setOther(span, 0, start, otherClick);
        setOther(span, end, text.length(), otherClick);
        return span;
    }

    /**
     * Two names, text[start1, end1) and text[start2, end2), each in the theme colour and clicked
     * with its own Clickable; the rest of the text clicked with otherClick (may be null).
     */
    public static SpannableString getClickableSpan(Context context, int start1, int end1, int start2, int end2,
                                                   String text, Clickable nameClick1, Clickable nameClick2,
                                                   Clickable otherClick) {
        SpannableString span = new SpannableString(text);
        setName(context, span, start1, end1, nameClick1);
        setName(context, span, start2, end2, nameClick2);
        setOther(span, 0, start1, otherClick);
        setOther(span, end1, start2, otherClick);
        setOther(span, end2, text.length(), otherClick);
        return span;
    }

    private static void setName(Context context, SpannableString span, int start, int end, Clickable click) {
        if (start >= end) {
            return;
        }
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_theme)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (click != null) {
            span.setSpan(click, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void setOther(SpannableString span, int start, int end, Clickable click) {
        if (click != null && start < end) {
            // A span object can be set only once, so each part gets its own Clickable.
            span.setSpan(new Clickable(click), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
