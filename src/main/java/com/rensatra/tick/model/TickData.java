package com.rensatra.tick.model;

import com.rensatra.tick.Util;

/**
 * Mutable snapshot of one symbol's prices, times and volumes. Numbers default to zero and strings
 * to empty.
 */
public final class TickData {
    private String symbol ="";
    private String exchange = "";
    private String time = "";
    /**
     * openTime, closeTime, startMillis and endMillis are independent longs. Nothing here checks
     * their order or ties them together.
     */
    private long openTime = 0;
    private double openPrice = 0;
    private long closeTime = 0;
    private double closePrice = 0;
    private String note = "";
    private String tag = "";
    private double high = 0;
    private String label = "";
    private double low = 0;
    private String state = "";
    private double volume = 0;
    private double turnover = 0 ;
    private double amount = 0;
    private long  count = 0;
    private long startMillis = 0;
    private long endMillis = 0 ;
    private double bid = 0;
    private double ask = 0;

    /**
     * These public trend fields start as UNCHANGED, and no method here changes them. Callers
     * assign them directly.
     */
    public Util.PriceTrend openChange = Util.PriceTrend.UNCHANGED;
    public Util.PriceTrend highChange = Util.PriceTrend.UNCHANGED;
    public Util.PriceTrend lowChange = Util.PriceTrend.UNCHANGED;
    public Util.PriceTrend closeChange = Util.PriceTrend.UNCHANGED;
    public Util.PriceTrend volumeChange = Util.PriceTrend.UNCHANGED;

    public final String getExchange() {
        return exchange;
    }

    public final void setOpenPrice(final double openPrice) {
        this.openPrice = openPrice;
    }

    public final void setOpenTime(final long openTime) {
        this.openTime = openTime;
    }

    public final void setExchange(final String exchange) {
        this.exchange = exchange;
    }

    public final String getTime() {
        return time;
    }

    public final void setClosePrice(final double closePrice) {
        this.closePrice = closePrice;
    }

    public final void setCloseTime(final long closeTime) {
        this.closeTime = closeTime;
    }

    public final void setTime(final String time) {
        this.time = time;
    }

    public final long getOpenTime() {
        return openTime;
    }

    public final void setHigh(final double high) {
        this.high = high;
    }

    public final void setCount(final long count) {
        this.count = count;
    }

    public final void setNote(final String note) {
        this.note = note;
    }

    public final double getOpenPrice() {
        return openPrice;
    }

    public final void setLow(final double low) {
        this.low = low;
    }

    public final void setStartMillis(final long startMillis) {
        this.startMillis = startMillis;
    }

    public final void setTag(final String tag) {
        this.tag = tag;
    }

    public final long getCloseTime() {
        return closeTime;
    }

    public final void setVolume(final double volume) {
        this.volume = volume;
    }

    public final void setEndMillis(final long endMillis) {
        this.endMillis = endMillis;
    }

    public final  void setLabel(final String label) {
        this.label = label;
    }

    public final  double getClosePrice() {return closePrice;}

    public final  void setTurnover(final double turnover) {
        this.turnover = turnover;
    }

    public final  void setState(final String state) {
        this.state = state;
    }

    public final  double getHigh() {
        return high;
    }

    public final  void setAmount(final double amount) {
        this.amount = amount;
    }

    public final  void setSymbol(final String symbol) {
        this.symbol = symbol;
    }

    public final  double getLow() {
        return low;
    }

    public final  void setBid(final double bid) {
        this.bid = bid;
    }

    public final  double getVolume() {
        return  volume;
    }

    public final  void setAsk(final double ask) {
        this.ask = ask;
    }

    public final  double getTurnover() {
        return turnover;
    }

    public final double getAmount() {
        return amount;
    }

    public final  long getStartMillis() {
        return startMillis;
    }

    public final  long getEndMillis() {
        return endMillis;
    }

    public final  String getSymbol() {
        return symbol;
    }

    /**
     * Exchange "X" with time "10:05" gives "X:10:05". Time may itself contain colons, so the key
     * cannot be split back reliably.
     */
    public final String getKey() {
        final String keyValue = exchange + ":" + time;
        return keyValue;
    }

    @Override
    public final String toString() {
        // Fields appear in declaration order, separated by " , ". Note, tag, label, state, count,
        // bid and ask have setters but no getters, so they are read only here.
        return symbol + " , " + exchange + " , " + time + " , " + openTime + " , " + openPrice
                + " , " + closeTime + " , " + closePrice + " , " + note + " , "
                + tag + " , " + high + " , " + label + " , " + low
                + " , " + state + " , " + volume + " , " + turnover + " , " + amount + " , "
                + count + " , " + startMillis + " , " + endMillis + " , " + bid + " , " + ask;
    }
}
