package com.rensatra.tick.model;

/**
 * One row of the trade or outstanding log, filled by position from a LogsServletAndroid reply.
 * buySell is the side ("Buy" or "Sell"); orderStatus is kept by the outstanding log only.
 */
public final class OrderRecord {

  public String scrip;
  public String market;
  public String buySell;
  public String orderNumber;
  public String time;
  public String volume;
  public String buyTotal;
  public String buyAverage;
  public String sellTotal;
  public String sellAverage;
  public String orderStatus;

}
