/*
 * Shows a list of market names, one listitem_market row per entry with a single text label. Items
 * are kept as passed to the constructor, and each must be a CharSequence because getView casts it
 * before setting the label.
 */
package com.rensatra.tick.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.view.LabelHolder;

import java.util.ArrayList;

public final class MarketAdapter extends BaseAdapter {
   private ArrayList items;
   /**
    * Replaced in getView on every call, so it only points at the holder of the row just bound.
    */
   private LabelHolder holder = new LabelHolder(); 
   private LayoutInflater inflater = null;
   
   public MarketAdapter(Context context, ArrayList items) {
       this.items = items;
       inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
   public View getView(int position, View view, ViewGroup parent) {
       // A new row looks up its label once and stores it in the tag, and recycled rows read it
       // back from there.
       if(view == null) {
           view = inflater.inflate(R.layout.listitem_market, null);
           holder = new LabelHolder();
           holder.labelView = (TextView) view.findViewById(R.id.marketName);
           view.setTag(holder);
       } else {
           holder = (LabelHolder) view.getTag();
       }

       // An entry that is not a CharSequence makes this cast throw.
       holder.labelView.setText((CharSequence) items.get(position));

       return view;
   }
}
