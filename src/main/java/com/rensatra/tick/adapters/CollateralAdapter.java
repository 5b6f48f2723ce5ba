/*
 * Shows a list of CollateralItem rows, each drawn from a collateral_cell layout with twelve text
 * fields. Callers pass data through setItems, which copies it into the adapter's own list and asks
 * the list to redraw. The list then calls getCount and getView, and getView binds the item at that
 * position to a row view that it either inflates or reuses.
 */
package com.rensatra.tick.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.view.CollateralViewHolder;
import com.rensatra.tick.model.CollateralItem;

import java.util.ArrayList;

public final class CollateralAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and refilled in place by setItems, so the caller's list is never held.
     * Later changes to that list show only after another setItems call.
     */
    private ArrayList<CollateralItem> items = new ArrayList<>();
    private LayoutInflater inflater = null;
    
    public CollateralAdapter(Context context) {
       inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Synchronized on the adapter. The list is cleared before adding, so a null argument makes
     * addAll throw with the list already empty and no redraw requested.
     */
    public synchronized void setItems(ArrayList<CollateralItem> input_items) {
        items.clear();
        items.addAll(input_items);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    ;

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    ;

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same id can name a different item after setItems
        // changes the data.
        return position;
    }

    ;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is used only when a new row is inflated; for a recycled row it is
        // replaced by the holder stored in the view's tag.
        CollateralViewHolder holder = new CollateralViewHolder();

		if (convertView == null) {
            convertView = inflater.inflate(R.layout.collateral_cell, null); 
            
            holder.scripView = (TextView) convertView.findViewById(R.id.txtScrip);
            holder.netQtyView = (TextView) convertView.findViewById(R.id.txtNetQty);
            holder.buyTotalView = (TextView) convertView.findViewById(R.id.txtBuyTotal);
            holder.buyAverageView = (TextView) convertView.findViewById(R.id.txtBuyAverage);
            holder.sellAverageView = (TextView) convertView.findViewById(R.id.txtSellAverage);
            holder.sellTotalView = (TextView) convertView.findViewById(R.id.txtSellTotal);
            holder.mtmPriceView = (TextView) convertView.findViewById(R.id.txtMTMPrice);
            holder.mtmAmountView = (TextView) convertView.findViewById(R.id.txtMTMAmount);
            holder.transactionAmountView = (TextView) convertView.findViewById(R.id.txtTransactionAmount);
            holder.mtmAmountTotalView = (TextView) convertView.findViewById(R.id.txtMTM_Amount);
            holder.settledProfitLossView = (TextView) convertView.findViewById(R.id.txtSettledProfitLoss);
            holder.unsettledProfitLossView = (TextView) convertView.findViewById(R.id.txtUnsettledProfitLoss);
            
            // Storing the holder in the tag lets a recycled row skip the twelve findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (CollateralViewHolder) convertView.getTag();
        }

		// Every field is rebound on each call, including for a recycled row, so nothing from the
		// row's earlier item remains on screen.
		CollateralItem rowItem = items.get(position);
		holder.scripView.setText(rowItem.scrip);
		holder.netQtyView.setText(rowItem.netQty);
		holder.buyTotalView.setText(rowItem.buyTotal);
		holder.buyAverageView.setText(rowItem.buyAverage);
		holder.sellAverageView.setText(rowItem.sellAverage);
		holder.sellTotalView.setText(rowItem.sellTotal);
		holder.mtmPriceView.setText(rowItem.mtmPrice);
		holder.mtmAmountView.setText(rowItem.mtmAmount);
		holder.transactionAmountView.setText(rowItem.transactionAmount);
		holder.mtmAmountTotalView.setText(rowItem.mtmAmountTotal);
		holder.settledProfitLossView.setText(rowItem.settledProfitLoss);
		holder.unsettledProfitLossView.setText(rowItem.unsettledProfitLoss);

        return convertView;
    }
}
