/*
 * Keeps a private copy of the message list that setMessages swaps in. getCount, getItem and
 * getView all read that copy, so later changes to the caller's list show only after another
 * setMessages call.
 */
package com.rensatra.tick.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.model.LogMessage;

import java.util.ArrayList;

/**
 * Rows of the Messages tab: each server message (LogMessage) with its time, type and text.
 */
public final class MessageListAdapter extends BaseAdapter {

	/**
	 * This is a raw list, and getView casts each element to LogMessage, so any other type stored
	 * here fails when its row is drawn.
	 */
	private ArrayList messages = new ArrayList();
	private LayoutInflater inflater;

	public MessageListAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Takes a copy of the messages, in the order given, and redraws the list.
	 */
	public final void setMessages(ArrayList messages) {
		this.messages = new ArrayList(messages);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is, and all three TextViews are set again below, so no
		// old text remains.
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_message, null);
		}
		LogMessage message = (LogMessage) messages.get(position);
		((TextView) view.findViewById(R.id.messageTime)).setText(message.getTime());
		((TextView) view.findViewById(R.id.messageType)).setText(message.getType());
		((TextView) view.findViewById(R.id.messageText)).setText(message.getMessage());
		return view;
	}
}
