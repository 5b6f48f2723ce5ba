/*
 * Mutable description of one listed symbol: its symbol, exchange, name and sector, with a key
 * built from symbol and exchange.
 */
package com.rensatra.tick.model;

public final class SymbolQuote {

  /**
   * Name and sector are stored as display strings, and no numeric parsing happens here.
   */
  private String name;
  private String sector;
  private String symbol;
  private String exchange;

  public SymbolQuote() {

  }

  /**
   * Leaves name and sector null until their setters run, as the no-argument constructor does for
   * all four fields.
   */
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

  public final void setName(final String name) {
    this.name = name;
  }

  /**
   * The scrip's name.
   */
  public final String getName() {
    return name;
  }

  public final String getSector() {
    return sector;
  }

  public final void setSector(final String sector) {
    this.sector = sector;
  }

  /**
   * Symbol "ABC" on exchange "X" gives "ABC:X"; name and sector take no part, so quotes that
   * differ only in those fields share a key.
   */
  public final String getKey() {
    String key = symbol + ":" + exchange;
    return key;
  }

  @Override
  public final String toString() {
    return symbol + " " + exchange + " " + name + " " + sector;
  }
}
