/*
 * Drawable built from XML. inflate reads android:text and android:color into fields, with grey as
 * the default colour, and sets the text paint to 16sp, centred. draw fills the bounds with that
 * colour, then writes the text in white at the centre. One Paint serves both the fill and the
 * text. Alpha and colour filters are ignored, and the drawable reports itself as opaque.
 */
package com.daltedex.smartdialer.shopping.dialog;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Placeholder art for the result dialog's image buttons (drawable/shop_btn_*.xml): one solid
 * rectangle of android:color with the word android:text on it in white.
 */
public class ButtonWordDrawable extends Drawable {

    /**
     * Shared by the fill and the text; draw() sets its colour before each use.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor;
    private String mText;

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        super.inflate(r, parser, attrs, theme);
        // Ids in ascending order: text, then color.
        TypedArray a = r.obtainAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.color});
        // Index 0 is text and index 1 is color, following the order of the array passed above.
        mText = a.getString(0);
        // Without android:color in the XML, the rectangle is grey.
        mColor = a.getColor(1, Color.GRAY);
        a.recycle();
        // 16sp is converted to pixels with the display metrics, so it scales with density and the
        // user's font size. For example, 16sp becomes 48px at a density of 3.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, r.getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        mPaint.setColor(mColor);
        canvas.drawRect(bounds, mPaint);
        mPaint.setColor(Color.WHITE);
        // ascent is negative, so subtracting the average of ascent and descent lowers the baseline
        // until the glyphs' middle sits on the centre. With ascent -15 and descent 4, the baseline
        // lands 5.5px below centre.
        canvas.drawText(mText, bounds.exactCenterX(), bounds.exactCenterY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }

    /** Fixed art: alpha and colour filters are not applied. */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // The fill covers all of the bounds, so nothing behind the drawable shows through.
        return PixelFormat.OPAQUE;
    }
}
