/*
 * Mutable pair of two strings, set through either constructor or the setters.
 */
package com.rensatra.tick.model;

public final class StringPair {

  private String first;
  private String second;

  public StringPair() {
  }

  public StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }

  public final String getFirst() {
    return first;
  }

  public final void setFirst(final String first) {
    this.first = first;
  }

  public final String getSecond() {
    return second;
  }

  public final void setSecond(final String second) {
    this.second = second;
  }

  /**
   * Prints the fields as "first , second", with an unset field shown as "null".
   */
  @Override
  public final String toString() {
    return first + " , " + second;
  }
}
