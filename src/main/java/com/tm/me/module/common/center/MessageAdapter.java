/*
 * Binds the fragment's message list to list rows. Each row shows a message's title, image, content
 * and formatted time. The title, image and delete button get click listeners that read the message
 * back from the view's tag. The list is read live from parent.messages, so callers change that
 * list and then call notifyDataSetChanged.
 */
package com.tm.me.module.common.center;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tm.me.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class MessageAdapter extends BaseAdapter {
	
	final MessageCenterFragment parent;
	
	MessageAdapter(MessageCenterFragment parent) {
		this.parent = parent;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so nothing shows before setMessages runs.
		return parent.messages == null ? 0 : parent.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return parent.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		MessageViewHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(parent.getActivity()).inflate(
					R.layout.item_actionevent, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.avatar = (ImageView) convertView.findViewById(R.id.image);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.deleteButton = (TextView) convertView
					.findViewById(R.id.delete);

			// image height follows the list width minus the side margins
			ViewGroup.LayoutParams lp = holder.avatar.getLayoutParams();
			// At 1080 px wide and density 3: (1080 − 52 × 3) × 0.667732 = 924 × 0.667732 ≈ 616.98,
			// which truncates to 616 px.
			lp.height = (int) ((parent.displayMetrics.widthPixels - 52.0f
					* parent.displayMetrics.density) * 0.667732);
			holder.avatar.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		VMessage msg = parent.messages.get(position);

		// Each field has an else branch that clears text, image, tag and listener, because a
		// recycled row still holds the previous message's values.
		if (msg.getTitle() != null) {
			holder.title.setText(msg.getTitle());
			// The tag is how the click listener finds which message was clicked.
			holder.title.setTag(msg);
			holder.title.setOnClickListener(new MessageItemClickListener(this));
		} else {
			holder.title.setText("");
			holder.title.setTag(null);
			holder.title.setOnClickListener(null);
		}

		if (msg.getImageUrl() != null) {
			// The URL is read as a local file path and decoded on every bind; if it fails to
			// decode, the null bitmap shows nothing.
			Bitmap bitmap = BitmapFactory.decodeFile(msg.getImageUrl());
			holder.avatar.setImageBitmap(bitmap);
			holder.avatar.setTag(msg);
			holder.avatar
					.setOnClickListener(new MessageImageClickListener(this));
		} else {
			holder.avatar.setImageBitmap(null);
			holder.avatar.setTag(null);
			holder.avatar.setOnClickListener(null);
		}

		if (msg.getContent() != null) {
			holder.content.setText(msg.getContent());
		} else {
			holder.content.setText("");
		}

		// A timestamp of 0 leaves the time blank; other values are milliseconds since the epoch,
		// formatted in the device's default time zone.
		if (msg.getTimestamp() != 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(new Date(msg.getTimestamp()));
			holder.time.setText(time);
		} else {
			holder.time.setText("");
		}

		// Unlike the title and image, the delete button is bound for every message.
		holder.deleteButton.setTag(msg);
		holder.deleteButton.setOnClickListener(new MessageTimeClickListener(this));

		return convertView;
	}
	
}
