/*
 * Mutable record for one instrument's tick, holding two groups of values: bar fields (open, close,
 * high, low, volume, turnover and similar) and quote fields (market, scrip name, bid and ask
 * prices and volumes, change, last price). The groups don't share storage: setHigh and
 * setHighPrice, setLow and setLowPrice, setBid and setBidPrice, setAsk and setAskPrice each write
 * their own field. Five public PriceTrend fields carry trend marks that callers read and write
 * directly. The key combines symbol and market, and toString prints only the bar group.
 */
package com.rensatra.tick.model;

import com.rensatra.tick.Util.PriceTrend;

public final class TickData {
    /**
     * Every string starts as "" and every number as 0, so a fresh instance's getters return empty
     * values rather than null.
     */
    private String symbol ="";
    private String exchange = "";
    private String time = "";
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
    // The quote fields the Watches tab sets and reads.
    private String market = "";
    private String scripName = "";
    private long tickTime = 0;
    private double bidPrice = 0;
    private double askPrice = 0;
    private long bidVolume = 0;
    private long askVolume = 0;
    private String status = "";
    private String changeIndicator = "";
    private double change = 0;
    private String priceIndicator = "";
    private double lastPrice = 0;
    private String percentIndicator = "";
    private double percentChange = 0;
    private double highPrice = 0;
    private double lowPrice = 0;

    /**
     * These are public and have no accessors; each starts as UNCHANGED and stays so until a caller
     * assigns another PriceTrend value.
     */
    public PriceTrend openChange = PriceTrend.UNCHANGED;
    public PriceTrend highChange = PriceTrend.UNCHANGED;
    public PriceTrend lowChange = PriceTrend.UNCHANGED;
    public PriceTrend closeChange = PriceTrend.UNCHANGED;
    public PriceTrend volumeChange = PriceTrend.UNCHANGED;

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

    /**
     * Stores the display time string; the long overload below writes tickTime instead, and Java
     * picks between them by the argument's type.
     */
    public final void setTime(final String time) {
        this.time = time;
    }

    public final long getOpenTime() {
        return openTime;
    }

    /**
     * Writes only the bar high; getHigh returns this value and never reflects setHighPrice.
     */
    public final void setHigh(final double high) {
        this.high = high;
    }

    public final long getCount() {
        return count;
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

    /**
     * Volume is a double here, while the bid and ask volumes in the quote group are longs.
     */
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

    /**
     * Kept apart from bidPrice; neither setter copies its value into the other field.
     */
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

    public final String getMarket() {
        return market;
    }

    /**
     * Market, not exchange, feeds getKey, so it has to be set before the tick is keyed.
     */
    public final void setMarket(final String market) {
        this.market = market;
    }

    public final String getScripName() {
        return scripName;
    }

    public final void setScripName(final String scripName) {
        this.scripName = scripName;
    }

    /**
     * Shares its name with setTime(String) but stores into tickTime, so setTime(5L) leaves the
     * string time untouched and getTime still returns the earlier text.
     */
    public final void setTime(final long tickTime) {
        this.tickTime = tickTime;
    }

    public final void setBidPrice(final double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public final void setAskPrice(final double askPrice) {
        this.askPrice = askPrice;
    }

    public final void setBidVolume(final long bidVolume) {
        this.bidVolume = bidVolume;
    }

    public final void setAskVolume(final long askVolume) {
        this.askVolume = askVolume;
    }

    public final void setStatus(final String status) {
        this.status = status;
    }

    /**
     * Indicator strings are stored apart from the numbers, so a caller that updates change also
     * sets changeIndicator itself if the two are to match.
     */
    public final void setChangeIndicator(final String changeIndicator) {
        this.changeIndicator = changeIndicator;
    }

    public final double getChange() {
        return change;
    }

    /**
     * Stored as given; nothing here derives change from lastPrice or percentChange.
     */
    public final void setChange(final double change) {
        this.change = change;
    }

    public final void setPriceIndicator(final String priceIndicator) {
        this.priceIndicator = priceIndicator;
    }

    public final double getLastPrice() {
        return lastPrice;
    }

    public final void setLastPrice(final double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public final void setPercentIndicator(final String percentIndicator) {
        this.percentIndicator = percentIndicator;
    }

    public final void setPercentChange(final double percentChange) {
        this.percentChange = percentChange;
    }

    /**
     * Stores the quote-group high, kept apart from the bar high that getHigh returns.
     */
    public final void setHighPrice(final double highPrice) {
        this.highPrice = highPrice;
    }

    public final void setLowPrice(final double lowPrice) {
        this.lowPrice = lowPrice;
    }

    /**
     * Symbol "ABC" with market "REG" gives "ABC:REG", the same "SYM:MKT" form as the scrip lists.
     */
    public final String getKey() {
        // Exchange isn't part of the key, so ticks with the same symbol and market but different
        // exchanges collide; an unset market leaves its default "", giving "ABC:".
        final String keyValue = symbol + ":" + market;
        return keyValue;
    }

    @Override
    public final String toString() {
        // Prints the bar fields in declaration order, separated by " , "; the quote fields,
        // tickTime and the trend marks are left out.
        return symbol + " , " + exchange + " , " + time + " , " + openTime + " , " + openPrice
                + " , " + closeTime + " , " + closePrice + " , " + note + " , "
                + tag + " , " + high + " , " + label + " , " + low
                + " , " + state + " , " + volume + " , " + turnover + " , " + amount + " , "
                + count + " , " + startMillis + " , " + endMillis + " , " + bid + " , " + ask;
    }
}
