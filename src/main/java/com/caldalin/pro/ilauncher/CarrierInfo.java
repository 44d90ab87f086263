/*
 * Plain holder for a carrier's mcc, mnc and icon name; both codes start at -1.
 */
package com.caldalin.pro.ilauncher;

class CarrierInfo {
    public int mcc = -1;

    public int mnc = -1;

    public String iconName;

}
