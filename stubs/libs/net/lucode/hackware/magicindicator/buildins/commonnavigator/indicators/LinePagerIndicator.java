// Small replacement of the MagicIndicator tab-indicator library, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A rounded line, in the first color, along the bottom of the selected title. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** Line spans the whole title view. */
    public static final int MODE_MATCH_EDGE = 0;
    /** Line spans the title's content (the text width for a TextView). */
    public static final int MODE_WRAP_CONTENT = 1;
    /** Line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private final float lineHeight;
    private List<Integer> colors = new ArrayList<>();
    private List<View> titleViews = Collections.emptyList();
    private int selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
        invalidate();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(Integer... colors) {
        this.colors = new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onTitleViewsChanged(List<View> titleViews) {
        this.titleViews = titleViews == null ? Collections.<View>emptyList() : titleViews;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected < 0 || selected >= titleViews.size()) return;
        View title = titleViews.get(selected);
        if (title == null || title.getWidth() == 0) return;
        // Title bounds are relative to the title container, a sibling of this view.
        float offset = 0;
        if (title.getParent() instanceof View) offset = ((View) title.getParent()).getLeft() - getLeft();
        float left = title.getLeft() + offset;
        float right = title.getRight() + offset;
        // Here the content edges come from the title's padding and, for a TextView, its measured
        // text. The library's indicator instead asks a measurable title view for its content
        // bounds.
        if (mode == MODE_WRAP_CONTENT) {
            float contentLeft = left + title.getPaddingLeft();
            float contentRight = right - title.getPaddingRight();
            if (title instanceof TextView) {
                TextView text = (TextView) title;
                float width = text.getPaint().measureText(String.valueOf(text.getText()));
                float mid = (contentLeft + contentRight) / 2;
                contentLeft = Math.max(contentLeft, mid - width / 2);
                contentRight = Math.min(contentRight, mid + width / 2);
            }
            left = contentLeft;
            right = contentRight;
        } else if (mode == MODE_EXACTLY) {
            float mid = (left + right) / 2;
            left = mid - lineWidth / 2;
            right = mid + lineWidth / 2;
        }
        // Only the first color is used, and the line jumps straight to the selected title. The
        // library's LinePagerIndicator blends through its colors and slides the line while a page
        // is swiped.
        Integer color = colors.isEmpty() ? null : colors.get(0);
        paint.setColor(color == null ? Color.BLACK : color);
        rect.set(left, getHeight() - lineHeight, right, getHeight());
        // The corner radius is fixed here at half the line height. The library's indicator takes a
        // separately settable round radius.
        canvas.drawRoundRect(rect, lineHeight / 2, lineHeight / 2, paint);
    }
}
