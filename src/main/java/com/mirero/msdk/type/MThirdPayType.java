/*
 * Numbers four third-party payment methods, 30001 to 30004, as mutable static ints.
 */
package com.mirero.msdk.type;

public class MThirdPayType {

    public static int PAY_THIRD_BANK = 30001;
    public static int PAY_THIRD_VIETTEL = 30002;
    public static int PAY_THIRD_VINAPHONE = 30003;
    public static int PAY_THIRD_MOBIFONE = 30004;
}
