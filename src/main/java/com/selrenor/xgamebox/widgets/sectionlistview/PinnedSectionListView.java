package com.selrenor.xgamebox.widgets.sectionlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionAdapter that keeps the header of the section at the top pinned there,
 * pushed up by the next header as it arrives.
 */
public final class PinnedSectionListView extends ListView {
    private View pinnedView;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
	// Drawn after the rows, so the pinned header covers them.
	super.dispatchDraw(canvas);
	ListAdapter adapter = getAdapter();
	if (!(adapter instanceof SectionAdapter) || getChildCount() == 0) {
	    return;
	}
	SectionAdapter sections = (SectionAdapter) adapter;
	int first = getFirstVisiblePosition();
	int header = first;
	// Walks back from the first visible row to the header of its section. This gives -1 when no
	// header comes before it.
	while (header >= 0 && !sections.isSectionHeader(adapter.getItemViewType(header))) {
	    header--;
	}
	// Nothing to pin before the first header, or while the header itself is fully in sight.
	if (header < 0 || (header == first && getChildAt(0).getTop() >= 0)) {
	    return;
	}
	// Bound again on every draw, so the pinned counts follow the list's.
	pinnedView = adapter.getView(header, pinnedView, this);
	// Full list width, and whatever height the header asks for.
	pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
		MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
	int top = 0;
	// The next header in sight pushes the pinned one up. With a 40 px header and the next header's
	// top at 25, the pinned one draws at -15. When the next header is 40 or more below, top stays
	// 0.
	for (int i = 1; i < getChildCount(); i++) {
	    if (sections.isSectionHeader(adapter.getItemViewType(first + i))) {
		top = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight());
		break;
	    }
	}
	canvas.save();
	canvas.translate(0, top);
	pinnedView.draw(canvas);
	canvas.restore();
    }
}
