package com.rensatra.tick.model;

/**
 * One open-position row of 13 formatted fields, in the server's column order, filled by
 * OpenPositionResultProcessor and shown by ExposureAdapter.
 */
public final class IndexData {
    public String column0;
    public String column1;
    public String column2;
    public String column3;
    public String column4;
    public String column5;
    public String column6;
    public String column7;
    public String column8;
    public String column9;
    public String column10;
    public String column11;
    public String column12;
}
