/*
 * Arranges children left to right in rows, starting a new row when the next visible child's width
 * plus horizontal margins would pass the inner width. onMeasure walks the children to size the
 * layout from the widest row and the summed row heights. onLayout repeats the row split from
 * measured sizes, fills the three parallel row lists, then places each child. The layout's gravity
 * shifts each row horizontally and the whole block vertically, and a child's vertical gravity
 * places it inside its row.
 */
package com.tm.me.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.tm.me.R;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link ViewGroup} that positions child views
 * in lines, starting a new line when a child no longer fits.
 */
@TargetApi(14)
public class FlowLayout extends ViewGroup {
    private static final int NO_GRAVITY = -1;
    private static final int DEFAULT_GRAVITY = NO_GRAVITY;
    private static boolean supportsStartGravity() {
        return Build.VERSION.SDK_INT >= 14; // API level 14 == Android 4.0 (ICE_CREAM_SANDWICH)
    }

    /**
     * The default is top-start; below API 14 LEFT is used instead of START.
     */
    private int gravity = Gravity.TOP | (supportsStartGravity() ? Gravity.START : Gravity.LEFT);
    /**
     * Rebuilt on every onLayout pass; entry i of each of the three lists describes row i.
     */
    private final List<List<View>> lineViews = new ArrayList<List<View>>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineStarts = new ArrayList<Integer>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads index 0 of the FlowLayout styleable as a gravity int; the finally block recycles
        // the array even if setGravity throws.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        try {
            int index = attributes.getInt(0, DEFAULT_GRAVITY);
            // Zero and the -1 default are both skipped, so only a positive value replaces the
            // field default.
            if (index > 0) {
                setGravity(index);
            }
        } finally {
            attributes.recycle();
        }
    }

    protected FlowLayoutParams createDefaultLayoutParams() {
        return new FlowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public FlowLayoutParams createLayoutParamsFromAttrs(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    protected FlowLayoutParams createLayoutParamsFromParams(ViewGroup.LayoutParams params) {
        return new FlowLayoutParams(params);
    }
    /**
     * The three generate methods go through the create methods, so overriding those changes every
     * child's params; onMeasure and onLayout cast child params to FlowLayoutParams.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParamsFromAttrs(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return createLayoutParamsFromParams(params);
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        lineViews.clear();
        lineHeights.clear();
        lineStarts.clear();
        // Horizontal space for rows; the height is used whole, padding included, when shifting the
        // block vertically below.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        // Running width of the current row, horizontal margins included.
        int juatifyLine = 0;
        // This local list shadows the field of the same name, so the field is reached through
        // this.lineViews.
        List<View> lineViews = new ArrayList<View>();
        // Fraction of each row's leftover width placed before the row: 0 for left or start, 0.5
        // centred, 1 right; END also masks to RIGHT.
        float juatifyGravity = 0;
        // horizontal gravity decides where each line starts
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                juatifyGravity = 0.5f;
                break;
            case Gravity.RIGHT:
                juatifyGravity = 1.0f;
                break;
        }
        int top2 = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0,num = getChildCount(); i < num; i++) {
            final View child = getChildAt(i);
            // skip GONE views
            if (child.getVisibility() != View.GONE) {
                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int width2 = childWidth + lp.leftMargin + lp.rightMargin;
                // Row height counts both vertical margins, just as the row width counts both
                // horizontal margins.
                int height2 = childHeight + lp.bottomMargin;
                int height3 = lp.topMargin + height2;
                // The row is closed before this child is added, so the child opens the next row.
                // Example: inner width 300, row at 200, child 120 wide gives 320 > 300; with
                // centred gravity the row starts (300 − 200) × 0.5 = 50 past the left padding.
                if (juatifyLine + width2 > width) {
                    lineHeights.add(lineHeight);
                    this.lineViews.add(lineViews);
                    lineStarts.add((int) ((width - juatifyLine) * juatifyGravity) + getPaddingLeft());
                    top2 += lineHeight;
                    lineHeight = 0;
                    juatifyLine = 0;
                    lineViews = new ArrayList<View>();
                }
                juatifyLine += width2;
                lineHeight = Math.max(lineHeight, height3);
                lineViews.add(child);
            }
        }
        // The last row is stored after the loop, so there is always at least one row, empty when
        // no child is visible.
        lineHeights.add(lineHeight);
        this.lineViews.add(lineViews);
        lineStarts.add((int) (juatifyGravity * (width - juatifyLine)) + getPaddingLeft());
        // Top padding plus all row heights; bottom padding is not counted.
        final int verticalTotalLength = top2 + lineHeight;
        int childTop = 0;
        // Example: height 500, total 300 gives a shift of 100 for CENTER_VERTICAL and 200 for
        // BOTTOM; a total above the height gives a negative shift.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                break;
            case Gravity.CENTER_VERTICAL:
                childTop += (height - verticalTotalLength) / 2;
                break;
            case Gravity.BOTTOM:
                childTop += height - verticalTotalLength;
                break;
        }
        // The second pass restarts at the top padding and walks the rows in stored order.
        top2 = getPaddingTop();
        for (int i = 0,num = this.lineViews.size(); i < num; i++) {
            lineHeight = lineHeights.get(i);
            lineViews = this.lineViews.get(i);
            int childLeft = lineStarts.get(i);
            for (int j = 0,k = lineViews.size(); j < k; j++) {
                final View child = lineViews.get(j);
                if (child.getVisibility() != View.GONE) {
                    FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
                    // MATCH_PARENT-height children are remeasured to their line height minus
                    // vertical margins. Their width spec uses the available width, as in
                    // onMeasure.
                    if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        // Remeasure so the child fills the height of its line
                        int widthSpec = lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(width - (lp.leftMargin + lp.rightMargin), MeasureSpec.EXACTLY)
                                : lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                        // Example: row 60 high with top and bottom margins of 5 forces the child
                        // to exactly 50.
                        int heightSpec = MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                        child.measure(widthSpec, heightSpec);
                    }
                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();
                    int childVerticalGravity = 0;
                    // Only the vertical part of the child's gravity moves it; a combined value
                    // such as BOTTOM|LEFT is placed at the bottom.
                    if (Gravity.isVertical(lp.gravity)) {
                        switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                        case Gravity.TOP:
                            break;
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            // Example: row 60, child 40, no margins gives an offset of 10; BOTTOM
                            // would give 20.
                            childVerticalGravity = (lineHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            childVerticalGravity = lineHeight - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                        default:
                            break;
                        }
                    }
                    // Left edge sits after the left margin; top adds the block shift, the row top,
                    // the top margin and the in-row offset.
                    child.layout(lp.leftMargin + childLeft,
                            childTop + top2 + lp.topMargin + childVerticalGravity,
                            childLeft + childWidth + lp.leftMargin,
                            childVerticalGravity + top2 + childHeight + lp.topMargin + childTop);
                    // Advances by the full outer width so the next child starts after this one's
                    // right margin.
                    childLeft += childWidth + lp.leftMargin + lp.rightMargin ;
                }
            }
            top2 += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets default dimensions; the setMeasuredDimension call at the end replaces them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Inner width the rows may fill; the height size is used as given, padding included, as a
        // child's AT_MOST limit.
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int mode_w = MeasureSpec.getMode(widthMeasureSpec);
        int mode_h = MeasureSpec.getMode(heightMeasureSpec);
        // widest line so far
        int widthSize = 0;
        // total height so far
        int top2 = getPaddingTop() + getPaddingBottom();
        // width and height of the current line
        int childWidth = 0;
        int childHeight = 0;
        for (int i = 0,num = getChildCount(); i < num; i++) {
            final View child = getChildAt(i);
            final boolean isVisible = (child.getVisibility() != View.GONE);
            final boolean endOfRow = (i == num-1);
            if (isVisible) {
                // The child is measured here with the framework helper and again two lines on; the
                // second measure gives the sizes used below.
                measureChildWithMargins(child, widthMeasureSpec, childWidth, heightMeasureSpec, top2);
                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
                // MATCH_PARENT fills the inner width minus margins, a fixed width is exact, and
                // any other value is capped at the inner width.
                int widthSpec = lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(maxWidth - (lp.leftMargin + lp.rightMargin), MeasureSpec.EXACTLY)
                        : lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
                // A fixed height is exact; otherwise the child is unbounded when this layout is,
                // else capped at the full height size.
                int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : mode_h == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED):MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
                child.measure(widthSpec, heightSpec);
                int childSpace = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // Example: inner width 100, outer widths 60, 30, 50: row one reaches 90, 50 does
                // not fit, so 90 becomes the widest and row two starts at 50.
                if (childWidth + childSpace > maxWidth) {
                    widthSize = Math.max(widthSize, childWidth);
                    top2 += childHeight;
                    childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    childWidth = childSpace;
                } else {
                	childWidth += childSpace;
                    childHeight = Math.max(childHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                }
                // Only the child at the last index closes the final row, visible or not, so the
                // open row is added exactly once.
                if (endOfRow) {
                    widthSize = Math.max(widthSize, childWidth);
                    top2 += childHeight;
                }
            } else if (endOfRow) {
                widthSize = Math.max(widthSize, childWidth);
                top2 += childHeight;
            }
        }
        int measuredWidth = widthSize + getPaddingLeft() + getPaddingRight();
        // An EXACTLY width reports the given size, which includes padding; otherwise it is the widest
        // line plus padding. Height is the summed lines plus padding unless EXACTLY.
        setMeasuredDimension((mode_w != MeasureSpec.EXACTLY) ? measuredWidth : MeasureSpec.getSize(widthMeasureSpec), (mode_h != MeasureSpec.EXACTLY) ? top2 : heightSize);
    }

    @TargetApi(14)
	public void setGravity(int gravity) {
        // Compared before defaults are filled in; then any missing horizontal or vertical part is
        // added and a new layout is requested.
        if (this.gravity != gravity) {
            // fall back to start/top where no horizontal/vertical gravity is given
        	if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
        		gravity |= (supportsStartGravity() ? Gravity.START : Gravity.LEFT);
        	}
        	if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
        		gravity |= Gravity.TOP;
        	}
            this.gravity = gravity;
            requestLayout();
        }
    }
}
