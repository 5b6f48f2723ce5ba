/*
 * Mutable holder for one scrip's quote: scrip, market, name and time, with volumes and prices
 * behind setters. It also has four public PriceTrend fields that start as UNCHANGED and that other
 * code writes directly. Time, trade count, open, high, low and average price can be set but have
 * no getter here.
 */
package com.rensatra.tick.model;

import com.rensatra.tick.Util.PriceTrend;

/**
 * One scrip's rate from the order screen's single feed, kept in AppState.marketRateMap under
 * getKey() so the next feed can be compared with it.
 */
public final class MarketRate {
    /**
     * The empty defaults make getKey on a fresh object return ":" rather than "null:null". Passing
     * null to setScrip or setMarket puts "null" into the key.
     */
    private String scrip = "";
    private String market = "";
    private String name = "";
    private String time = "";
    /**
     * Volumes and the trade count are longs and prices are doubles. All of them stay zero until a
     * setter runs.
     */
    private long buyVolume = 0;
    private long sellVolume = 0;
    private long totalVolume = 0;
    private long tradeCount = 0;
    private double buyPrice = 0;
    private double sellPrice = 0;
    private double lastTradePrice = 0;
    private double change = 0;
    private double open = 0;
    private double high = 0;
    private double low = 0;
    private double averagePrice = 0;

    /**
     * Nothing in this class updates these fields, so a trend keeps its last value until a caller
     * writes a new one.
     */
    public PriceTrend buyPriceTrend = PriceTrend.UNCHANGED;
    public PriceTrend sellPriceTrend = PriceTrend.UNCHANGED;
    public PriceTrend buyVolumeTrend = PriceTrend.UNCHANGED;
    public PriceTrend sellVolumeTrend = PriceTrend.UNCHANGED;

    /**
     * Scrip "ABC" on market "REG" gives "ABC:REG".
     */
    public final String getKey() {
        // The key is built on each call, so it follows later setScrip or setMarket calls. An entry
        // stored in a map under the old key is not moved.
        return scrip + ":" + market;
    }

    public final void setScrip(final String scrip) {
        this.scrip = scrip;
    }

    public final void setMarket(final String market) {
        this.market = market;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setTime(final String time) {
        this.time = time;
    }

    public final long getBuyVolume() {
        return buyVolume;
    }

    public final void setBuyVolume(final long buyVolume) {
        this.buyVolume = buyVolume;
    }

    public final long getSellVolume() {
        return sellVolume;
    }

    public final void setSellVolume(final long sellVolume) {
        this.sellVolume = sellVolume;
    }

    public final long getTotalVolume() {
        return totalVolume;
    }

    public final void setTotalVolume(final long totalVolume) {
        this.totalVolume = totalVolume;
    }

    public final void setTradeCount(final long tradeCount) {
        this.tradeCount = tradeCount;
    }

    public final double getBuyPrice() {
        return buyPrice;
    }

    public final void setBuyPrice(final double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public final double getSellPrice() {
        return sellPrice;
    }

    public final void setSellPrice(final double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public final double getLastTradePrice() {
        return lastTradePrice;
    }

    public final void setLastTradePrice(final double lastTradePrice) {
        this.lastTradePrice = lastTradePrice;
    }

    public final double getChange() {
        return change;
    }

    public final void setChange(final double change) {
        this.change = change;
    }

    public final void setOpen(final double open) {
        this.open = open;
    }

    public final void setHigh(final double high) {
        this.high = high;
    }

    public final void setLow(final double low) {
        this.low = low;
    }

    public final void setAveragePrice(final double averagePrice) {
        this.averagePrice = averagePrice;
    }
}
