/* Stand-in for the dylan base library's UniversalItemDecoration (not the real library): a RecyclerView decoration
 * that asks the subclass, per adapter position, for the gaps around the item and paints them. */
package cn.bluemobi.dylan.base.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    /** Gaps of one item, in pixels, around it. */
    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Decoration d = getItemOffsets(parent.getChildAdapterPosition(view));
        if (d != null) outRect.set(d.left, d.top, d.right, d.bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            Decoration d = getItemOffsets(position);
            if (d == null) continue;
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            if (d.top > 0) d.drawItemOffset(c, l - d.left, t - d.top, r + d.right, t);
            if (d.bottom > 0) d.drawItemOffset(c, l - d.left, b, r + d.right, b + d.bottom);
            if (d.left > 0) d.drawItemOffset(c, l - d.left, t, l, b);
            if (d.right > 0) d.drawItemOffset(c, r, t, r + d.right, b);
        }
    }

    public abstract static class Decoration {
        public int left, top, right, bottom;

        public abstract void drawItemOffset(Canvas canvas, int left, int top, int right, int bottom);
    }

    /** Gaps filled with one colour. */
    public static class ColorDecoration extends Decoration {
        public int decorationColor;
        private final Paint paint = new Paint();

        @Override
        public void drawItemOffset(Canvas canvas, int left, int top, int right, int bottom) {
            paint.setColor(decorationColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
