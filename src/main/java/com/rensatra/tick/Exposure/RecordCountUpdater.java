/*
 * Runnable for the UI thread that passes a record list to the open position adapter and writes the
 * footer. The footer shows the list size and fragment.totalRecords, both formatted with
 * AppState.volumeFormat, as 'n of total Records.', or '0 Record.' when the fragment's list is
 * empty.
 */
package com.rensatra.tick.Exposure;

import android.widget.TextView;

import com.rensatra.tick.Util.AppState;

import java.util.ArrayList;

final class RecordCountUpdater implements Runnable
{
	private OpenPositionFragment fragment;
	private ArrayList records;
	
	RecordCountUpdater(OpenPositionFragment fragment, ArrayList records)
	{
		this.fragment = fragment;
		this.records = records;
	}
	
	@Override
	public void run()
	{
		this.fragment.resultAdapter.updateRecords(records);
		TextView countView;
		String countText;
		if(fragment.records.size() > 0)
		{
			countView = fragment.recordCountHolder.titleView;
			countText = AppState.volumeFormat.format(records.size()) + " of " + AppState.volumeFormat.format(fragment.totalRecords) + " Records.";
		}
		else
		{
			countView = fragment.recordCountHolder.titleView;
			countText = "0 Record.";
		}
		countView.setText(countText);
	}
}
