/*
 * Lists search history keywords followed by one extra row that shows the clear-all text. getCount
 * adds that footer only when there is at least one keyword, and getItemViewType marks it as type 0
 * by its position being equal to the keyword count. Each keyword row's delete view gets a
 * HistoryDeleteListener, which edits keywords directly and refreshes the list.
 */
package com.selrenor.xgamebox.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrenor.xgamebox.R;
import com.selrenor.xgamebox.util.AppConfig;

import java.util.ArrayList;

/*
 * 搜索历史列表适配器。
 */
public final class HistoryAdapter extends BaseAdapter {
    ArrayList keywords;
    private Context context;

    /**
     * 构造函数。
     * 
     * @param context 列表的上下文。
     * @param keyList 搜索历史关键词列表。
     */
    public HistoryAdapter(Context context, ArrayList keyList) {
	this.context = context;
	this.keywords = keyList;
    }

    @Override
    public final int getCount() {
	// Example: 3 keywords give 4 rows, positions 0 to 2 for keywords and 3 for the footer; no
	// keywords give no rows, so the footer is hidden too.
	return keywords.size() == 0 ? 0 : keywords.size() + 1;
    }

    @Override
    public final Object getItem(int pos) {
	// Returns the position itself, not the keyword.
	return pos;
    }

    @Override
    public final long getItemId(int position) {
	return position;
    }

    @Override
    public final int getViewTypeCount() {
	return 2;
    }

    @Override
    public final int getItemViewType(int pos) {
	return pos == keywords.size() ? 0 : 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	switch (getItemViewType(position)) // 根据列表项类型加载不同的View布局
	{
	case 0: {// 加载【清除历史】按钮
	    // The footer's content never changes, so a recycled footer view is returned as it is.
	    if (convertView == null) {
		new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
			(int) (40 * AppConfig.density));
		TextView textView = new TextView(context);
		convertView = textView;
		textView.setBackgroundColor(0xFFFFFFFF); // 设置背景颜色
		textView.setGravity(Gravity.CENTER); // 文本居中
		// 设置文本颜色
		textView.setTextColor(context.getResources().getColor(R.color.search_delete_all));
		textView.setText(R.string.search_history_deleteall);
		// The size is in scaled pixels, the unit setTextSize(float) uses.
		textView.setTextSize(18);
	    }
	    break;
	}
	case 1: {// 加载搜索历史行
	    HistoryViewHolder viewHolder;
	    if (convertView == null) {
		convertView = LayoutInflater.from(context).inflate(R.layout.history_list_item, null);
		viewHolder = new HistoryViewHolder(this, convertView);
		convertView.setTag(viewHolder);
	    } else {
		viewHolder = (HistoryViewHolder) convertView.getTag();
	    }
	    // Child views are found on the first bind and cached in the holder for recycled views.
	    if (viewHolder.nameView == null) {
		viewHolder.nameView = (TextView) viewHolder.itemView.findViewById(R.id.history_name);
	    }
	    viewHolder.nameView.setText((CharSequence) keywords.get(position));
	    if (viewHolder.deleteView == null) {
		viewHolder.deleteView = viewHolder.itemView.findViewById(R.id.history_delete);
	    }
	    // A new listener is made on each bind so it deletes the keyword now shown at this
	    // position.
	    viewHolder.deleteView.setOnClickListener(new HistoryDeleteListener(this, position));
	    break;
	}
	default:
	    break;
	}
	return convertView;
    }
}
