/*
 * Mutable holder for one log entry's time, type and message strings, with a derived key and a
 * readable string form.
 */
package com.rensatra.tick.model;

public final class LogMessage {

  private  String time;

  private String type;

  private String message;

  public final String getTime() {
    return time;
  }

  public final void setTime(final String time) {
    this.time = time;
  }

  public final String getType() {
    return type;
  }

  public final void setType(final String type) {
    this.type = type;
  }

  public final String getMessage() {
    return message;
  }

  public final void setMessage(final String message) {
    this.message = message;
  }

  /**
   * Joins time and message with ":", so time "t1" and message "ok" give "t1:ok"; an unset field
   * appears as "null".
   */
  public final String getKey() {
    String keyValue = time + ":" + message;
    return keyValue;
  }

  @Override
  public final String toString() {
    return "Type = " + type + ", Time = " + time + ", Message  = " + message;
  }
}
