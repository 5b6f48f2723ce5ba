package com.rensatra.tick.model;

/**
 * One collateral row: the scrip, then its formatted figures, filled by CollateralResultHandler and
 * shown by CollateralAdapter.
 */
public final class CollateralItem {
    public String scrip;
    public String netQty;
    public String buyTotal;
    public String buyAverage;
    public String sellAverage;
    public String sellTotal;
    public String mtmPrice;
    public String mtmAmount;
    public String transactionAmount;
    public String mtmAmountTotal;
    public String settledProfitLoss;
    public String unsettledProfitLoss;
}
