package com.rensatra.tick.model;

/**
 * One market index from the ExStatsFeed reply (KSE100, KSE30, KMI30, ALLSHR), held as display
 * strings: name, level, change, high and low with their changes, volume and traded value.
 */
public final class IndexItem {

  private String name;
  private String index;
  private String change;
  private String high;
  private String highChange;
  private String low;
  private String lowChange;
  private String volume;
  private String value;

  public IndexItem() {
  }

  public IndexItem(final String name, final String index, final String change, final String high,
      final String highChange, final String low, final String lowChange, final String volume,
      final String value) {
    this.name = name;
    this.index = index;
    this.change = change;
    this.high = high;
    this.highChange = highChange;
    this.low = low;
    this.lowChange = lowChange;
    this.volume = volume;
    this.value = value;
  }

  public final String getName() {
    return name;
  }

  /**
   * The name is also the index's symbol and its key in the index map.
   */
  public final String getSymbol() {
    return name;
  }

  public final String getIndex() {
    return index;
  }

  public final String getChange() {
    return change;
  }

  public final String getHigh() {
    return high;
  }

  public final String getHighChange() {
    return highChange;
  }

  public final String getLow() {
    return low;
  }

  public final String getLowChange() {
    return lowChange;
  }

  public final String getVolume() {
    return volume;
  }

  public final String getValue() {
    return value;
  }
}
