/*
 * Supplies the account list shown by SetPreferredAccountActivity. Each item is a StringPair whose
 * first value is the account number and whose second is the account name. Each row is inflated
 * from listitem_account and reused through a view holder kept in the row's tag. A row shows the
 * check icon only when its account number matches AppState.preferredAccountNo.
 */
package com.rensatra.tick.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.model.StringPair;

import java.util.List;

public final class AccountAdapter extends BaseAdapter
{
	private SetPreferredAccountActivity activity;
	/**
	 * Must hold only StringPair elements, because getView casts each one.
	 */
	private List items;

	public AccountAdapter(SetPreferredAccountActivity activity, Context context, List list) {
		this.activity = activity;
		this.items = list;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public final long getItemId(int index) {
		// The position also serves as the row id, so an id stays stable only while the list order
		// does.
		return index;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup)
	{
		LayoutInflater layoutInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (view == null) {
			view = layoutInflater.inflate(R.layout.listitem_account, null);
			// The holder is stored in the activity's rowHolder field and replaced for every row
			// bound, so that field refers only to the row being built at the moment.
			this.activity.rowHolder = new AccountViewHolder(this.activity);
			this.activity.rowHolder.subtitleView = (TextView)view.findViewById(R.id.accNo);
			this.activity.rowHolder.titleView = (TextView)view.findViewById(R.id.accName);
			this.activity.rowHolder.iconView = (ImageView)view.findViewById(R.id.check);
			view.setTag(this.activity.rowHolder);
		} else {
			this.activity.rowHolder = (AccountViewHolder)view.getTag();
		}

		// Only the currently preferred account shows the check mark
		if (((StringPair)this.items.get(position)).getFirst().equalsIgnoreCase(AppState.preferredAccountNo)) {
			this.activity.rowHolder.iconView.setVisibility(View.VISIBLE);
		} else {
			this.activity.rowHolder.iconView.setVisibility(View.INVISIBLE);
		}

		this.activity.rowHolder.subtitleView.setText(((StringPair)this.items.get(position)).getFirst());
		this.activity.rowHolder.titleView.setText(((StringPair)this.items.get(position)).getSecond());
		return view;
	}
}
