/*
 * Loads the text's typeface from font files in the app's assets, and loads it again whenever the
 * text appearance or size changes. The constructor reads an optional font name from the first
 * attribute of the font styleable. With a name, applyCustomFont loads fonts/<name>.ttf. Without
 * one, or if reading or loading throws, the constructor tightens line spacing and applyDefaultFont
 * picks a file from a fixed family by the current bold and italic state. Later calls check
 * fontName to choose between the two paths, and setFontName switches a view to the custom path at
 * run time.
 */
package com.selvefen.lottery.glolottery.UI.CustomFont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import com.selvefen.lottery.agent.R;

public final class TextView extends AppCompatTextView {
    public Map<Integer, View> viewCache;
    /**
     * Null until a name is read from the attributes or passed to setFontName; while it is null,
     * size and appearance changes apply the default family.
     */
    public String fontName;
    public final String androidNamespace;

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");

        this.viewCache = new LinkedHashMap();
        this.androidNamespace = "http://schemas.android.com/apk/res/android";

        try {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.font_styleable);
            Intrinsics.checkNotNullExpressionValue(a, "getContext().obtainStyle…styleable.font_styleable)");
            // An exception from reading the attribute or from loading the custom asset goes to the
            // catch, which applies the default font instead. For example, a name with no matching
            // file under fonts/ ends up in the default family.
            if (a.getString(0) != null) {
                this.fontName = a.getString(0);
                applyCustomFont(context);
            } else {
                // The line spacing multiplier of 0.8, with no added spacing, is set only on the
                // default-font path and not when a custom name is given.
                this.setLineSpacing(1f, 0.8f);
                applyDefaultFont(context);
            }
        } catch (Exception e) {
            this.setLineSpacing(1f, 0.8f);
            applyDefaultFont(context);
        }
    }

    /**
     * Maps the current style to a file: bold and italic to the bold-italic file, bold alone to the
     * extra-bold file, italic alone to the italic file. Anything else, including a null typeface,
     * gets the semi-bold file with NORMAL style. The checks run from the combined case down, so a
     * bold-italic face never reaches the bold-only branch.
     */
    public final void applyDefaultFont(Context context) {
        if (getTypeface() != null) {
            if (getTypeface().isBold() && getTypeface().isItalic()) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                        "fonts/ThaiSansNeue-BoldItalic.ttf");
                setTypeface(typeface, Typeface.BOLD_ITALIC);
                return;
            } else {
                if (getTypeface().isBold()) {
                    Typeface typeface = Typeface.createFromAsset(
                            context.getAssets(), "fonts/ThaiSansNeue-ExtraBold.ttf");
                    setTypeface(typeface, Typeface.BOLD);
                    return;
                } else {
                    if (getTypeface().isItalic()) {
                        Typeface typeface = Typeface.createFromAsset(
                                context.getAssets(), "fonts/ThaiSansNeue-Italic.ttf");
                        setTypeface(typeface, Typeface.ITALIC);
                        return;
                    }
                }
            }
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/ThaiSansNeue-SemiBold.ttf");
        setTypeface(typeface, Typeface.NORMAL);
    }

    /**
     * Uses the single file fonts/<fontName>.ttf for every style and changes only the style flag
     * passed to setTypeface, so bold or italic comes from that flag rather than from a separate
     * file. A missing asset throws here, and only the constructor wraps this call in a catch.
     */
    public final void applyCustomFont(Context context) {
        if (getTypeface() != null) {
            if (getTypeface().isBold() && getTypeface().isItalic()) {
                Typeface typeface = Typeface.createFromAsset(
                        context.getAssets(), "fonts/" + fontName + ".ttf");
                setTypeface(typeface, Typeface.BOLD_ITALIC);
                return;
            } else {
                if (getTypeface().isBold()) {
                    Typeface typeface = Typeface.createFromAsset(
                            context.getAssets(), "fonts/" + fontName + ".ttf");
                    setTypeface(typeface, Typeface.BOLD);
                    return;
                } else {
                    if (getTypeface().isItalic()) {
                        Typeface typeface = Typeface.createFromAsset(
                                context.getAssets(), "fonts/" + fontName + ".ttf");
                        setTypeface(typeface, Typeface.ITALIC);
                        return;
                    }
                }
            }
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + fontName + ".ttf");
        setTypeface(typeface, Typeface.NORMAL);
    }

    /**
     * The name is stored before loading because the size and appearance overrides read fontName to
     * choose the custom path.
     */
    public final void setFontName(String fontName) {
        Intrinsics.checkNotNullParameter(fontName, "fontName");

        this.fontName = fontName;
        Context context = this.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        applyCustomFont(context);
    }

    /**
     * A text appearance can carry its own typeface, so the font is applied again after super sets
     * it, using the same branch choice as the constructor.
     */
    @Override
    public void setTextAppearance(int resId) {
        super.setTextAppearance(resId);
        Context context;

        if (this.fontName == null) {
            context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            applyDefaultFont(context);
        } else {
            context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            applyCustomFont(context);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "context");

        super.setTextAppearance(context, resId);
        if (this.fontName == null) {
            Context viewContext = this.getContext();
            Intrinsics.checkNotNullExpressionValue(viewContext, "getContext()");
            applyDefaultFont(viewContext);
        } else {
            Context viewContext = this.getContext();
            Intrinsics.checkNotNullExpressionValue(viewContext, "getContext()");
            applyCustomFont(viewContext);
        }
    }

    /**
     * Reloads the asset typeface on every size change, on whichever path fontName selects.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);

        Context context;
        if (this.fontName == null) {
            context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            applyDefaultFont(context);
        } else {
            context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            applyCustomFont(context);
        }
    }
}
