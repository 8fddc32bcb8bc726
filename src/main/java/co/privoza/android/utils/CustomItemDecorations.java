/*
 * RecyclerView item decoration that adds fixed spacing around each item of a linear list, built
 * through its Builder and chosen by DecorationType. getItemOffsets sends each item to the vertical
 * or horizontal rule. Both rules give the leading edge only to the item at layout position 0, so
 * the gaps between neighbours come from the bottom or right spacing alone.
 */
package co.privoza.android.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CustomItemDecorations extends RecyclerView.ItemDecoration {

    public enum DecorationType {
        LINEAR_HORIZONTAL, LINEAR_VERTICAL
    }

    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;

    private boolean doubleStartSpacing = false;
    /**
     * Stays null when the builder never sets it, and then getItemOffsets adds no spacing.
     */
    private DecorationType decorationType;

    private CustomItemDecorations(Builder builder) {
        left = builder.left;
        top = builder.top;
        right = builder.right;
        bottom = builder.bottom;
        decorationType = builder.decorationType;
        doubleStartSpacing = builder.doubleStartSpacing;
    }


    /**
     * In vertical lists, top spacing goes only above the first item, while left, right and bottom
     * apply to every item. With top 16 and bottom 8, the first item gets 16 above it and each item
     * gets 8 below.
     */
    private void applyVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == 0)
            outRect.top = top;

        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
    }


    /**
     * In horizontal lists, the first item gets left spacing, doubled when doubleStartSpacing is
     * set, so left 8 gives 16. Other items keep left at 0 and are spaced by right.
     */
    private void applyHorizontalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == 0)
            outRect.left = doubleStartSpacing ? 2 * left : left;

        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }


    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call resets outRect to zero, so any side not set below keeps no spacing.
        super.getItemOffsets(outRect, view, parent, state);

        if(decorationType == DecorationType.LINEAR_VERTICAL)
            applyVerticalOffsets(outRect, view, parent, state);

        else if(decorationType == DecorationType.LINEAR_HORIZONTAL)
            applyHorizontalOffsets(outRect, view, parent, state);

    }

    /**
     * Each setter returns the builder for chaining, and values that are never set stay 0 and
     * false.
     */
    public static class Builder {

        private int left = 0;
        private int top = 0;
        private int right = 0;
        private int bottom = 0;
        private boolean doubleStartSpacing = false;

        private DecorationType decorationType;


        public Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setDecorationType(DecorationType decorationType) {
            this.decorationType = decorationType;
            return this;
        }

        public Builder setDoubleStartSpacing(boolean doubleStartSpacing) {
            this.doubleStartSpacing = doubleStartSpacing;
            return this;
        }

        public CustomItemDecorations build() {
            return new CustomItemDecorations(this);
        }

        public Builder setTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setRight(int right) {
            this.right = right;
            return this;
        }

        public Builder setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }
    }

}
