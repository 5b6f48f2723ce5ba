/*
 * Fills open-position list rows from IndexData records. updateRecords replaces the adapter's rows
 * and triggers a redraw, and getView writes each record's thirteen column fields into the thirteen
 * TextViews of an open_position_cell row. CELL_IDS and the values array in getView must list
 * columns in the same order, because index i of one is written into index i of the other.
 */
package com.rensatra.tick.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.model.IndexData;

import java.util.ArrayList;

/**
 * Adapter for open-position rows (IndexData). It keeps its own copy of the list, which
 * updateRecords refills on the UI thread.
 */
public final class ExposureAdapter extends BaseAdapter {
    /**
     * Index i receives column i of the record, so adding a column means adding an id here and a
     * field at the same index in getView's values array.
     */
    private static final int[] CELL_IDS = {R.id.txtColumn0, R.id.txtColumn1, R.id.txtColumn2, R.id.txtColumn3,
            R.id.txtColumn4, R.id.txtColumn5, R.id.txtColumn6, R.id.txtColumn7, R.id.txtColumn8,
            R.id.txtColumn9, R.id.txtColumn10, R.id.txtColumn11, R.id.txtColumn12};
    private ArrayList<IndexData> items = new ArrayList<>();
    private LayoutInflater inflater = null;

    public ExposureAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears and refills the same list, so getCount and getView read the new rows once
     * notifyDataSetChanged asks the list to redraw. An empty argument leaves the list empty.
     */
    public synchronized void updateRecords(ArrayList<IndexData> records) {
        items.clear();
        items.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's TextViews are kept in its tag, in column order.
        TextView[] cells;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.open_position_cell, null);
            cells = new TextView[CELL_IDS.length];
            for (int i = 0; i < CELL_IDS.length; i++)
                cells[i] = (TextView) convertView.findViewById(CELL_IDS[i]);
            convertView.setTag(cells);
        } else {
            cells = (TextView[]) convertView.getTag();
        }

        IndexData row = items.get(position);
        String[] values = {row.column0, row.column1, row.column2, row.column3, row.column4, row.column5,
                row.column6, row.column7, row.column8, row.column9, row.column10, row.column11, row.column12};
        // cells and values both hold 13 entries, so each TextView gets exactly its own column.
        for (int i = 0; i < cells.length; i++)
            cells[i].setText(values[i]);
        return convertView;
    }
}
