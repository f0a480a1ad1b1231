package com.lanrilin.metsmartdealer;

/**
 * One unit of a packing: conversionrate turns a quantity into Lit/Kg, rate is the price per Lit/Kg
 * and cgst, sgst and igst are percentages.
 */
public class Unitmaster {
    public String unitcode;
    public String unitname;
    public double conversionrate;
    public double rate;
    public double cgst;
    public double sgst;
    public double igst;
}
