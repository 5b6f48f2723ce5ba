/*
 * Mutable record of a code, label, source, note, status and date string, whose date is reformatted
 * from year-first to day-first when shown.
 */
package com.rensatra.tick.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TickRecord {

  /**
   * Each instance gets its own pair of formatters, built with the default locale and time zone.
   */
  private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
  private SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");

  private String code = "";
  private String label = "";
  private String source = "";
  private String note = "";
  private String status = "";
  private String dateText = "";

  public final String getCode() {
    return code;
  }

  public final void setCode(final String code) {
    this.code = code;
  }

  public final String getSource() {
    return source;
  }

  public final void setLabel(final String label) {
    this.label = label;
  }

  // Converts the stored yyyy-MM-dd date to dd-MM-yyyy; returns "" if it cannot be parsed.
  public final String formatDate() {
    String dateValue = "";
    try {
      // A lenient default parse reads a leading yyyy-MM-dd and ignores any trailing text; the
      // default "" fails and drops into the catch.
      Date theDate = isoFormat.parse(this.dateText);
      dateValue = displayFormat.format(theDate);
    } catch (Exception excp) {
      excp.printStackTrace();
    }
    return dateValue;
  }

  public final void setSource(final String source) {
    this.source = source;
  }

  public final void setNote(final String note) {
    this.note = note;
  }

  public final void setStatus(final String status) {
    this.status = status;
  }

  public final void setDateText(final String dateText) {
    this.dateText = dateText;
  }

  @Override
  public final String toString() {
    // Calls formatDate, so printing a record with an unparsable date also prints a stack trace and
    // ends with an empty date.
    return code + " " + label + " " + source + " " + note + " " + status + " " + formatDate();
  }
}
