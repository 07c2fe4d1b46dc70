/*
 * Named boxed Integer constants. The numbered names hold their own suffix value, while the
 * lettered ones reuse small values. A, G, I, N and S are all 1, and B, D, H, J and P are all 2, so
 * a receiver cannot tell those names apart by value alone.
 */
package com.melmeria.nmp;

public class RequestCodes {
    public static final Integer RESULT_CODE_1 = 1;

    public static final Integer RESULT_CODE_2 = 2;

    public static final Integer RESULT_CODE_3 = 3;

    public static final Integer RESULT_CODE_4 = 4;

    public static final Integer RESULT_CODE_5 = 5;

    public static final Integer RESULT_CODE_6 = 6;

    public static final Integer RESULT_CODE_7 = 7;

    public static final Integer RESULT_CODE_A = 1;

    public static final Integer RESULT_CODE_B = 2;

    public static final Integer RESULT_CODE_C = 3;

    public static final Integer RESULT_CODE_D = 2;

    public static final Integer RESULT_CODE_E = 4;

    public static final Integer RESULT_CODE_F = 3;

    public static final Integer RESULT_CODE_G = 1;

    public static final Integer RESULT_CODE_H = 2;

    public static final Integer RESULT_CODE_I = 1;

    public static final Integer RESULT_CODE_J = 2;

    public static final Integer RESULT_CODE_K = 3;

    public static final Integer RESULT_CODE_L = 4;

    public static final Integer RESULT_CODE_M = 5;

    public static final Integer RESULT_CODE_N = 1;

    public static final Integer RESULT_CODE_O = 3;

    public static final Integer RESULT_CODE_P = 2;

    public static final Integer RESULT_CODE_Q = 4;

    public static final Integer RESULT_CODE_R = 5;

    public static final Integer RESULT_CODE_S = 1;

    public static final Integer RESULT_CODE_10 = 10;

    public static final Integer RESULT_CODE_11 = 11;

    public static final Integer RESULT_CODE_12 = 12;

    public static final Integer RESULT_CODE_13 = 13;

    public static final Integer RESULT_CODE_14 = 14;

    public static final Integer RESULT_CODE_15 = 15;

    public static final Integer RESULT_CODE_16 = 16;

    public static final Integer RESULT_CODE_17 = 17;

    public static final Integer RESULT_CODE_18 = 18;

    public static final Integer RESULT_CODE_0 = 0;

    /**
     * 12568 lies outside the range that Integer.valueOf caches, so compare it by value with equals
     * or after unboxing. Using == against another boxed 12568 is not guaranteed to match.
     */
    public static final Integer RESULT_CODE_NOTIFY = 12568;
}
