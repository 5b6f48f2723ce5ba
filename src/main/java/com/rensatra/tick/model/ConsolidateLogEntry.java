package com.rensatra.tick.model;

/**
 * One row of the consolidated trade or outstanding log: a scrip and side with its average price,
 * total volume and total value.
 */
public final class ConsolidateLogEntry {

  public String market;
  public String scrip;
  public String side;
  public String average;
  public String totalVolume;
  public String totalValue;

}
