package com.rensatra.tick.view;

import android.widget.TextView;

/**
 * Views of one collateral_cell row, kept in the row's tag by CollateralAdapter.
 */
public final class CollateralViewHolder {

    public TextView scripView;
    public TextView netQtyView;
    public TextView buyTotalView;
    public TextView buyAverageView;
    public TextView sellAverageView;
    public TextView sellTotalView;
    public TextView mtmPriceView;
    public TextView mtmAmountView;
    public TextView transactionAmountView;
    public TextView mtmAmountTotalView;
    public TextView settledProfitLossView;
    public TextView unsettledProfitLossView;
}
