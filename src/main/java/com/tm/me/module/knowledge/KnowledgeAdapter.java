/*
 * Supplies rows for the knowledge list by reading the item list held by the owning KnowledgeView,
 * so changes to that list appear once the view calls notifyDataSetChanged. Each row shows a title,
 * a summary and a tag whose text, background and colors follow the item's category.
 */
package com.tm.me.module.knowledge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tm.me.R;

class KnowledgeAdapter extends BaseAdapter {
	
	final KnowledgeView knowledgeView;
	
	KnowledgeAdapter(KnowledgeView knowledgeView){
		this.knowledgeView = knowledgeView;
	}
	
	
	@Override
	public int getCount() {
		// Before the owning view binds a list the field is null, so the count is 0 and no row is
		// requested.
		return knowledgeView.items == null ? 0 : knowledgeView.items.size();
	}

	@Override
	public Object getItem(int position) {
		return knowledgeView.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KnowledgeViewHolder holder = null;
		// Recycled rows keep their holder in the view tag, so the three lookups run only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new KnowledgeViewHolder();
			convertView = LayoutInflater.from(knowledgeView.getActivity()).inflate(
					R.layout.activity_knowledge_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.knowledge_title);
			holder.summaryText = (TextView) convertView
					.findViewById(R.id.knowledge_summary);
			holder.tagText = (TextView) convertView
					.findViewById(R.id.knowledge_tag);
			convertView.setTag(holder);
		} else {
			holder = (KnowledgeViewHolder) convertView.getTag();
		}
		KnowledgeItem item = knowledgeView.items.get(position);
		holder.titleText.setText(item.title);
		holder.summaryText.setText(item.summary);
		try {
			// Only categories 0 and 1 are styled; any other value keeps the tag and colors from
			// whatever item this recycled row last showed.
			if (item.category == 0) {
				holder.tagText.setText("规律");
				holder.tagText
						.setBackgroundResource(R.drawable.tag_rulebg);
				holder.tagText.setTextColor(Color.parseColor("#ff7b06"));
				holder.titleText.setTextColor(Color.parseColor("#ff7b06"));
			} else if (item.category == 1) {
				holder.tagText.setText("策略");
				holder.tagText
						.setBackgroundResource(R.drawable.tag_policybg);
				holder.tagText.setTextColor(Color.parseColor("#42a009"));
				holder.titleText.setTextColor(Color.parseColor("#42a009"));
			}
		} catch (Exception e) {
			// If styling throws, the tag text falls back to position parity: position 4 gets 规律
			// and position 3 gets 策略.
			holder.tagText.setText(position % 2 == 0 ? "规律" : "策略");
		}
		return convertView;
	}
}
