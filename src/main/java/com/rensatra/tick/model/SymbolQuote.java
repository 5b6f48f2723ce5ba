package com.rensatra.tick.model;

public final class SymbolQuote {

  /**
   * Price and change are stored as display strings, and no numeric parsing happens here.
   */
  private String price;
  private String change;
  private String symbol;
  private String exchange;

  public SymbolQuote() {

  }

  public SymbolQuote(final String symbol, final String exchange) {
    this.symbol = symbol;
    this.exchange = exchange;
  }

  public final String getExchange() {
    return exchange;
  }

  public final void setExchange(final String exchange) {
    this.exchange = exchange;
  }

  public final String getSymbol() {
    return symbol;
  }

  public final void setSymbol(final String symbol) {
    this.symbol = symbol;
  }

  public final String getPrice() {
    return price;
  }

  public final void setPrice(final String price) {
    this.price = price;
  }

  /**
   * The scrip's name; the loaders store it in price.
   */
  public final String getName() {
    return price;
  }

  public final String getChange() {
    return change;
  }

  public final void setChange(final String change) {
    this.change = change;
  }

  /**
   * Symbol "ABC" on exchange "XYZ" gives "ABC:XYZ". With the no-arg constructor, unset parts read
   * "null".
   */
  public final String getKey() {
    String key = symbol + ":" + exchange;
    return key;
  }

  @Override
  public final String toString() {
    return symbol + " " + exchange + " " + price + " " + change;
  }
}
