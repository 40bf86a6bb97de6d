/*
 * Holds two kinds of fixed integer tables: int constants used as positions, and int arrays of ids
 * that those positions index, as the class comment says. Nothing in the class reads or changes
 * them; users read the fields directly. Each int constant is a compile-time constant, so javac
 * copies its value into every class that uses it, and a new value here only reaches those classes
 * once they are recompiled. An index has meaning only against its own array, since one id can sit
 * at different positions, e.g. 2130969010 is at position 12 in a, 3 in k and 1 in T.
 */
package com.google.android.material;

/**
 * Styleable attribute indices and the attribute id arrays they index into.
 */
public final class l {

  /**
   * A0 through Z0 and then a1 through j1 count up by one from 2 to 37, so each step in that naming
   * adds one. The next name, k1, jumps to 39, and l1 and m1 follow as 40 and 41, so no name in
   * this run holds 38.
   */
  public static final int A0 = 2;
  /**
   * A1 and B1 are 0 and 1, D1 to F1 are 0 to 2, H1 to X1 count from 0 to 16, and Z1 is 0 again.
   * The same number under many names is expected here, because each index is only read against one
   * array.
   */
  public static final int A1 = 0;
  /**
   * q2 to C2 count from 0 to 12, then D2 and E2 are 15 and 16, so 13 and 14 have no name in that
   * run. G2, I2 to J2 and N2 to P2 each start again at 0.
   */
  public static final int A2 = 10;
  /**
   * l3 through B3 count from 0 to 16 without a break, then C3 and D3 are 19 and 20, so that run
   * skips 17 and 18.
   */
  public static final int A3 = 15;
  /**
   * A4 to C4 hold 0, 1 and 2; n4 to o4, q4 to r4, t4 to u4 and w4 to y4 are further short runs,
   * each starting at 0.
   */
  public static final int A4 = 0;
  /**
   * x6 to H6 count 0 to 10, then I6 is 12 and J6 is 14, so 11 and 13 are skipped in that run.
   */
  public static final int A6 = 3;
  /**
   * a7 to z7 run 13 to 38, A7 to N7 run 39 to 52, and O7 to V7 run 55 to 62. Together with N6 to
   * Z6 (0 to 12) they form one rising series from 0 to 62 that leaves out 53 and 54. The largest
   * index constant in the class is 62, which needs an array of at least 63 entries; B, d2, e2, g2,
   * Z2 and M6 are that long.
   */
  public static final int A7 = 39;
  public static final int B0 = 3;
  public static final int B1 = 1;
  public static final int B2 = 11;
  public static final int B3 = 16;
  public static final int B4 = 1;
  public static final int B6 = 4;
  public static final int B7 = 40;
  public static final int C0 = 4;
  public static final int C2 = 12;
  public static final int C3 = 19;
  public static final int C4 = 2;
  /**
   * C5 to J5 count 0 to 7. S5 to U5 are 0 to 2, W5 to Z5 are 0 to 3, and c5 is 0.
   */
  public static final int C5 = 0;
  public static final int C6 = 5;
  public static final int C7 = 41;
  /**
   * D to J count 0 to 6, one apart, in plain letter order.
   */
  public static final int D = 0;
  public static final int D0 = 5;
  public static final int D1 = 0;
  public static final int D2 = 15;
  public static final int D3 = 20;
  public static final int D5 = 1;
  public static final int D6 = 6;
  public static final int D7 = 42;
  public static final int E = 1;
  public static final int E0 = 6;
  public static final int E1 = 1;
  public static final int E2 = 16;
  public static final int E5 = 2;
  public static final int E6 = 7;
  public static final int E7 = 43;
  public static final int F = 2;
  public static final int F0 = 7;
  public static final int F1 = 2;
  /**
   * F3 to H3 are 0 to 2. J3 to M3 start at 1 and run to 4, N3 is 6, and O3 to Q3 are 7 to 9, so 0
   * and 5 are missing from that run.
   */
  public static final int F3 = 0;
  public static final int F4 = 0;
  public static final int F5 = 3;
  public static final int F6 = 8;
  public static final int F7 = 44;
  public static final int G = 3;
  public static final int G0 = 8;
  public static final int G2 = 0;
  public static final int G3 = 1;
  public static final int G5 = 4;
  public static final int G6 = 9;
  public static final int G7 = 45;
  public static final int H = 4;
  public static final int H0 = 9;
  public static final int H1 = 0;
  public static final int H3 = 2;
  public static final int H5 = 5;
  public static final int H6 = 10;
  public static final int H7 = 46;
  public static final int I = 5;
  public static final int I0 = 10;
  public static final int I1 = 1;
  public static final int I2 = 0;
  public static final int I5 = 6;
  public static final int I6 = 12;
  public static final int I7 = 47;
  public static final int J = 6;
  public static final int J0 = 11;
  public static final int J1 = 2;
  public static final int J2 = 1;
  public static final int J3 = 1;
  public static final int J5 = 7;
  public static final int J6 = 14;
  public static final int J7 = 48;
  public static final int K0 = 12;
  public static final int K1 = 3;
  public static final int K3 = 2;
  public static final int K7 = 49;
  /**
   * L to S count 1 to 8; unlike D to J, this run has no name holding 0.
   */
  public static final int L = 1;
  public static final int L0 = 13;
  public static final int L1 = 4;
  public static final int L3 = 3;
  public static final int L6 = 0;
  public static final int L7 = 50;
  public static final int M = 2;
  public static final int M0 = 14;
  public static final int M1 = 5;
  public static final int M3 = 4;
  public static final int M7 = 51;
  public static final int N = 3;
  public static final int N0 = 15;
  public static final int N1 = 6;
  public static final int N2 = 0;
  public static final int N3 = 6;
  public static final int N6 = 0;
  public static final int N7 = 52;
  public static final int O = 4;
  public static final int O0 = 16;
  public static final int O1 = 7;
  public static final int O2 = 1;
  public static final int O3 = 7;
  public static final int O6 = 1;
  public static final int O7 = 55;
  public static final int P = 5;
  public static final int P0 = 17;
  public static final int P1 = 8;
  public static final int P2 = 2;
  public static final int P3 = 8;
  public static final int P6 = 2;
  public static final int P7 = 56;
  public static final int Q = 6;
  public static final int Q0 = 18;
  public static final int Q1 = 9;
  public static final int Q3 = 9;
  public static final int Q6 = 3;
  public static final int Q7 = 57;
  public static final int R = 7;
  public static final int R0 = 19;
  public static final int R1 = 10;
  public static final int R6 = 4;
  public static final int R7 = 58;
  public static final int S = 8;
  public static final int S0 = 20;
  public static final int S1 = 11;
  /**
   * S3 through b4 count 0 to 9. d4 to j4 are 0 to 6, then k4 and l4 are 10 and 11, skipping 7 to
   * 9.
   */
  public static final int S3 = 0;
  public static final int S5 = 0;
  public static final int S6 = 5;
  public static final int S7 = 59;
  public static final int T0 = 21;
  public static final int T1 = 12;
  public static final int T3 = 1;
  public static final int T5 = 1;
  public static final int T6 = 6;
  public static final int T7 = 60;
  public static final int U0 = 22;
  public static final int U1 = 13;
  public static final int U3 = 2;
  public static final int U5 = 2;
  public static final int U6 = 7;
  public static final int U7 = 61;
  /**
   * V to Z are 0 to 4, and a0 to g0 continue the same series from 5 to 11.
   */
  public static final int V = 0;
  public static final int V0 = 23;
  public static final int V1 = 14;
  public static final int V3 = 3;
  public static final int V6 = 8;
  public static final int V7 = 62;
  public static final int W = 1;
  public static final int W0 = 24;
  public static final int W1 = 15;
  public static final int W3 = 4;
  public static final int W4 = 0;
  public static final int W5 = 0;
  public static final int W6 = 9;
  public static final int X = 2;
  public static final int X0 = 25;
  public static final int X1 = 16;
  public static final int X3 = 5;
  public static final int X5 = 1;
  public static final int X6 = 10;
  public static final int X7 = 0;
  public static final int Y = 3;
  public static final int Y0 = 26;
  public static final int Y3 = 6;
  public static final int Y5 = 2;
  public static final int Y6 = 11;
  public static final int Y7 = 1;
  public static final int Z = 4;
  public static final int Z0 = 27;
  public static final int Z1 = 0;
  public static final int Z3 = 7;
  public static final int Z5 = 3;
  public static final int Z6 = 12;
  public static final int Z7 = 2;
  public static final int a0 = 5;
  public static final int a1 = 28;
  public static final int a2 = 1;
  public static final int a4 = 8;
  public static final int a6 = 4;
  public static final int a7 = 13;
  public static final int b0 = 6;
  public static final int b1 = 29;
  public static final int b4 = 9;
  public static final int b6 = 5;
  public static final int b7 = 14;
  public static final int c0 = 7;
  public static final int c1 = 30;
  /**
   * f5 to o5 count 0 to 9. q5 to w5 are 0 to 6, then x5 and y5 are 9 and 10, skipping 7 and 8.
   */
  public static final int c5 = 0;
  public static final int c6 = 6;
  public static final int c7 = 15;
  public static final int d0 = 8;
  public static final int d1 = 31;
  public static final int d3 = 0;
  public static final int d4 = 0;
  public static final int d6 = 7;
  public static final int d7 = 16;
  public static final int e0 = 9;
  public static final int e1 = 32;
  public static final int e3 = 1;
  public static final int e4 = 1;
  public static final int e6 = 8;
  public static final int e7 = 17;
  public static final int f0 = 10;
  public static final int f1 = 33;
  public static final int f4 = 2;
  public static final int f5 = 0;
  public static final int f6 = 9;
  public static final int f7 = 18;
  public static final int g0 = 11;
  public static final int g1 = 34;
  public static final int g4 = 3;
  public static final int g5 = 1;
  public static final int g6 = 10;
  public static final int g7 = 19;
  public static final int h1 = 35;
  public static final int h4 = 4;
  public static final int h5 = 2;
  public static final int h6 = 11;
  public static final int h7 = 20;
  /**
   * i0 to t0 count 0 to 11 without a gap.
   */
  public static final int i0 = 0;
  public static final int i1 = 36;
  public static final int i4 = 5;
  public static final int i5 = 3;
  public static final int i6 = 12;
  public static final int i7 = 21;
  public static final int j0 = 1;
  public static final int j1 = 37;
  public static final int j3 = 0;
  public static final int j4 = 6;
  public static final int j5 = 4;
  public static final int j6 = 13;
  public static final int j7 = 22;
  public static final int k0 = 2;
  public static final int k1 = 39;
  public static final int k4 = 10;
  public static final int k5 = 5;
  public static final int k6 = 14;
  public static final int k7 = 23;
  /**
   * l to s count 0 to 7, and v and w are 0 and 1.
   */
  public static final int l = 0;
  public static final int l0 = 3;
  public static final int l1 = 40;
  public static final int l3 = 0;
  public static final int l4 = 11;
  public static final int l5 = 6;
  public static final int l6 = 15;
  public static final int l7 = 24;
  public static final int m = 1;
  public static final int m0 = 4;
  public static final int m1 = 41;
  public static final int m3 = 1;
  public static final int m5 = 7;
  public static final int m6 = 16;
  public static final int m7 = 25;
  public static final int n = 2;
  public static final int n0 = 5;
  public static final int n2 = 0;
  public static final int n3 = 2;
  public static final int n4 = 0;
  public static final int n5 = 8;
  public static final int n6 = 17;
  public static final int n7 = 26;
  public static final int o = 3;
  public static final int o0 = 6;
  /**
   * o1 to u1 are 0 to 6, and w1 to y1 are 0 to 2.
   */
  public static final int o1 = 0;
  public static final int o2 = 1;
  public static final int o3 = 3;
  public static final int o4 = 1;
  public static final int o5 = 9;
  public static final int o6 = 18;
  public static final int o7 = 27;
  public static final int p = 4;
  public static final int p0 = 7;
  public static final int p1 = 1;
  public static final int p3 = 4;
  public static final int p6 = 19;
  public static final int p7 = 28;
  public static final int q = 5;
  public static final int q0 = 8;
  public static final int q1 = 2;
  public static final int q2 = 0;
  public static final int q3 = 5;
  public static final int q4 = 0;
  public static final int q5 = 0;
  public static final int q6 = 20;
  public static final int q7 = 29;
  public static final int r = 6;
  public static final int r0 = 9;
  public static final int r1 = 3;
  public static final int r2 = 1;
  public static final int r3 = 6;
  public static final int r4 = 1;
  public static final int r5 = 1;
  public static final int r6 = 21;
  public static final int r7 = 30;
  public static final int s = 7;
  public static final int s0 = 10;
  public static final int s1 = 4;
  public static final int s2 = 2;
  public static final int s3 = 7;
  public static final int s5 = 2;
  public static final int s6 = 22;
  public static final int s7 = 31;
  public static final int t0 = 11;
  public static final int t1 = 5;
  public static final int t2 = 3;
  public static final int t3 = 8;
  public static final int t4 = 0;
  public static final int t5 = 3;
  public static final int t6 = 23;
  public static final int t7 = 32;
  public static final int u1 = 6;
  public static final int u2 = 4;
  public static final int u3 = 9;
  public static final int u4 = 1;
  public static final int u5 = 4;
  public static final int u6 = 24;
  public static final int u7 = 33;
  public static final int v = 0;
  public static final int v2 = 5;
  public static final int v3 = 10;
  public static final int v5 = 5;
  public static final int v6 = 25;
  public static final int v7 = 34;
  public static final int w = 1;
  /**
   * w0 is 3, and no name right beside it holds 0, 1 or 2; y0 and z0 start a separate run at 0 and
   * 1 that A0 carries on.
   */
  public static final int w0 = 3;
  public static final int w1 = 0;
  public static final int w2 = 6;
  public static final int w3 = 11;
  public static final int w4 = 0;
  public static final int w5 = 6;
  public static final int w7 = 35;
  public static final int x1 = 1;
  public static final int x2 = 7;
  public static final int x3 = 12;
  public static final int x4 = 1;
  public static final int x5 = 9;
  public static final int x6 = 0;
  public static final int x7 = 36;
  public static final int y0 = 0;
  public static final int y1 = 2;
  public static final int y2 = 8;
  public static final int y3 = 13;
  public static final int y4 = 2;
  public static final int y5 = 10;
  public static final int y6 = 1;
  public static final int y7 = 37;
  public static final int z0 = 1;
  public static final int z2 = 9;
  public static final int z3 = 14;
  public static final int z6 = 2;
  public static final int z7 = 38;
  /**
   * The field name is final, so it always refers to this same array object, but the entries can
   * still be assigned, and every reader would see such a change. This array has 29 entries, so
   * valid positions are 0 to 28, and its values rise from first to last.
   */
  public static final int[] a = {
    2130968655,
    2130968662,
    2130968663,
    2130968870,
    2130968871,
    2130968872,
    2130968873,
    2130968874,
    2130968875,
    2130968949,
    2130968978,
    2130968979,
    2130969010,
    2130969126,
    2130969134,
    2130969142,
    2130969143,
    2130969146,
    2130969162,
    2130969185,
    2130969305,
    2130969402,
    2130969472,
    2130969490,
    2130969491,
    2130969614,
    2130969617,
    2130969723,
    2130969733
  };
  /**
   * One entry, so only position 0 is valid. The same value is also at position 0 of i2 and b3.
   */
  public static final int[] b = {
    16842931
  };
  /**
   * One entry; the same value is at position 0 of v0 and at position 9 of d2.
   */
  public static final int[] c = {
    16843071
  };
  /**
   * Length 0: a loop over it runs no times, and indexing it with any value, even 0, throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] d = {

  };
  /**
   * Six entries. Its first two match a[0] and a[1], and 2130969126, 2130969617 and 2130969733 sit
   * at e[3], e[4] and e[5] but at a[13], a[26] and a[28], so the positions of a shared id differ
   * between the two arrays.
   */
  public static final int[] e = {
    2130968655,
    2130968662,
    2130968810,
    2130969126,
    2130969617,
    2130969733
  };
  /**
   * Two entries, positions 0 and 1.
   */
  public static final int[] f = {
    2130969045,
    2130969168
  };
  /**
   * Eight entries; the first value, 16842994, is also at position 1 of R5 and of i8.
   */
  public static final int[] g = {
    16842994,
    2130968728,
    2130968730,
    2130969292,
    2130969293,
    2130969397,
    2130969570,
    2130969576
  };
  /**
   * Holds the same six values in the same order as M5, but the two fields are separate array
   * objects, so h == M5 is false while java.util.Arrays.equals(h, M5) is true.
   */
  public static final int[] h = {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };
  /**
   * Two entries; 16843161 is at i[1], but at j[0] and N5[0].
   */
  public static final int[] i = {
    16842960,
    16843161
  };
  public static final int[] j = {
    16843161,
    16843849,
    16843850,
    16843851
  };
  /**
   * Eight entries; its first value, 16842964, also opens k3, P4 and g8.
   */
  public static final int[] k = {
    16842964,
    16843919,
    16844096,
    2130969010,
    2130969046,
    2130969281,
    2130969282,
    2130969608
  };
  /**
   * Four entries, positions 0 to 3.
   */
  public static final int[] t = {
    2130969602,
    2130969603,
    2130969605,
    2130969606
  };
  public static final int[] u = {
    2130969278,
    2130969279
  };
  public static final int[] x = {
    16843033,
    2130969590,
    2130969720,
    2130969722
  };
  public static final int[] y = {
    16843074,
    2130969715,
    2130969716,
    2130969717
  };
  /**
   * Seven entries; 16842804 is at position 0 here and in A, z4, W7 and b8.
   */
  public static final int[] z = {
    16842804,
    16843117,
    16843118,
    16843119,
    16843120,
    16843666,
    16843667
  };
  /**
   * 21 entries, valid positions 0 to 20. Its last two values, 2130969669 and 2130969698, are also
   * the last two of w6, where they sit at positions 14 and 15 instead of 19 and 20.
   */
  public static final int[] A = {
    16842804,
    2130968648,
    2130968649,
    2130968650,
    2130968651,
    2130968652,
    2130968988,
    2130968989,
    2130968991,
    2130968993,
    2130968995,
    2130968996,
    2130968997,
    2130968998,
    2130969078,
    2130969101,
    2130969109,
    2130969210,
    2130969284,
    2130969669,
    2130969698
  };
  /**
   * With 125 entries, valid positions 0 to 124, this is the longest array in the class.
   */
  public static final int[] B = {
    16842839,
    16842926,
    2130968585,
    2130968586,
    2130968587,
    2130968588,
    2130968589,
    2130968590,
    2130968591,
    2130968592,
    2130968593,
    2130968594,
    2130968595,
    2130968596,
    2130968597,
    2130968599,
    2130968600,
    2130968601,
    2130968602,
    2130968603,
    2130968604,
    2130968605,
    2130968606,
    2130968607,
    2130968608,
    2130968609,
    2130968610,
    2130968611,
    2130968612,
    2130968613,
    2130968614,
    2130968615,
    2130968621,
    2130968625,
    2130968626,
    2130968627,
    2130968628,
    2130968647,
    2130968702,
    2130968721,
    2130968722,
    2130968723,
    2130968724,
    2130968725,
    2130968732,
    2130968733,
    2130968761,
    2130968773,
    2130968818,
    2130968819,
    2130968820,
    2130968821,
    2130968822,
    2130968823,
    2130968824,
    2130968838,
    2130968839,
    2130968846,
    2130968885,
    2130968969,
    2130968974,
    2130968975,
    2130968980,
    2130968982,
    2130969001,
    2130969002,
    2130969005,
    2130969006,
    2130969008,
    2130969142,
    2130969160,
    2130969288,
    2130969289,
    2130969290,
    2130969291,
    2130969294,
    2130969295,
    2130969296,
    2130969297,
    2130969298,
    2130969299,
    2130969300,
    2130969301,
    2130969302,
    2130969427,
    2130969428,
    2130969429,
    2130969471,
    2130969473,
    2130969495,
    2130969498,
    2130969499,
    2130969500,
    2130969540,
    2130969544,
    2130969546,
    2130969547,
    2130969587,
    2130969588,
    2130969634,
    2130969680,
    2130969682,
    2130969683,
    2130969684,
    2130969686,
    2130969687,
    2130969688,
    2130969689,
    2130969693,
    2130969694,
    2130969735,
    2130969736,
    2130969738,
    2130969739,
    2130969801,
    2130969811,
    2130969812,
    2130969813,
    2130969814,
    2130969815,
    2130969816,
    2130969817,
    2130969818,
    2130969819,
    2130969820
  };
  /**
   * Seven entries, positions 0 to 6.
   */
  public static final int[] C = {
    2130968656,
    2130968666,
    2130968668,
    2130969144,
    2130969347,
    2130969408,
    2130969800
  };
  /**
   * Nine entries, positions 0 to 8.
   */
  public static final int[] K = {
    16843065,
    2130969132,
    2130969163,
    2130969378,
    2130969561,
    2130969564,
    2130969748,
    2130969751,
    2130969753
  };
  /**
   * Eleven entries. Its last three, 2130969421, 2130969423 and 2130969424, form the whole of T2,
   * so an id at T[8] is at T2[0].
   */
  public static final int[] T = {
    2130968664,
    2130969010,
    2130969058,
    2130969059,
    2130969060,
    2130969061,
    2130969062,
    2130969135,
    2130969421,
    2130969423,
    2130969424
  };
  /**
   * Twelve entries; the first two match T[0] and T[1], while the rest differ from T.
   */
  public static final int[] U = {
    2130968664,
    2130969010,
    2130969177,
    2130969180,
    2130969182,
    2130969183,
    2130969186,
    2130969199,
    2130969200,
    2130969201,
    2130969209,
    2130969373
  };
  /**
   * Thirteen entries, positions 0 to 12; its first value is also at position 13 of x0 in none of
   * the shown arrays, but at the end of c8 and of d2's framework-range run, so read it only
   * through this array's own positions.
   */
  public static final int[] h0 = {
    16843840,
    2130968664,
    2130968691,
    2130968692,
    2130968693,
    2130968694,
    2130968695,
    2130968697,
    2130968698,
    2130968699,
    2130969118,
    2130969551,
    2130969554
  };
  /**
   * One entry, so only position 0 is valid.
   */
  public static final int[] u0 = {
    2130968633
  };
  /**
   * Thirteen entries; positions 8 to 12 hold five of the seven values that fill p5[0] to p5[6].
   */
  public static final int[] v0 = {
    16843071,
    16843072,
    2130968748,
    2130968749,
    2130968750,
    2130968753,
    2130968754,
    2130968757,
    2130968876,
    2130968877,
    2130968879,
    2130968880,
    2130968882
  };
  /**
   * 42 entries, valid positions 0 to 41.
   */
  public static final int[] x0 = {
    16842804,
    16842901,
    16842904,
    16842923,
    16843039,
    16843087,
    16843237,
    2130968766,
    2130968767,
    2130968770,
    2130968771,
    2130968775,
    2130968776,
    2130968777,
    2130968779,
    2130968780,
    2130968781,
    2130968782,
    2130968783,
    2130968784,
    2130968785,
    2130968790,
    2130968791,
    2130968792,
    2130968794,
    2130968803,
    2130968804,
    2130968805,
    2130968806,
    2130968807,
    2130968808,
    2130968809,
    2130969033,
    2130969133,
    2130969147,
    2130969153,
    2130969513,
    2130969551,
    2130969554,
    2130969566,
    2130969695,
    2130969699
  };
  /**
   * Seven entries; its values at positions 4 and 6 also make up positions 1 and 2 of E3.
   */
  public static final int[] n1 = {
    2130968764,
    2130968786,
    2130968787,
    2130968788,
    2130969549,
    2130969577,
    2130969579
  };
  public static final int[] v1 = {
    2130969164,
    2130969166,
    2130969167
  };
  public static final int[] z1 = {
    2130968799,
    2130968802
  };
  public static final int[] C1 = {
    2130968800,
    2130969338,
    2130969550
  };
  public static final int[] G1 = {
    2130968814,
    2130968815,
    2130968883,
    2130969048,
    2130969049,
    2130969050,
    2130969051,
    2130969052,
    2130969053,
    2130969054,
    2130969351,
    2130969530,
    2130969532,
    2130969609,
    2130969723,
    2130969724,
    2130969734
  };
  public static final int[] Y1 = {
    2130969222,
    2130969223
  };
  /**
   * Three entries; 16843551 is at b2[1] but at U2[0] and d2[13].
   */
  public static final int[] b2 = {
    16843173,
    16843551,
    2130968634
  };
  public static final int[] c2 = {
    16843015,
    2130968726,
    2130968734,
    2130968735
  };
  /**
   * 109 entries, positions 0 to 108. g2 holds the same values plus 16843189, 16843190 and
   * 2130968968, and without the last one here, 2130969802. Because of those inserts, ids later in
   * the list sit further along in g2: 16843551 is d2[13] but g2[15].
   */
  public static final int[] d2 = {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130968638,
    2130968672,
    2130968673,
    2130968674,
    2130968759,
    2130968866,
    2130968986,
    2130969081,
    2130969082,
    2130969083,
    2130969084,
    2130969085,
    2130969086,
    2130969087,
    2130969088,
    2130969089,
    2130969090,
    2130969091,
    2130969092,
    2130969093,
    2130969095,
    2130969096,
    2130969097,
    2130969098,
    2130969099,
    2130969224,
    2130969225,
    2130969226,
    2130969227,
    2130969228,
    2130969229,
    2130969230,
    2130969231,
    2130969232,
    2130969233,
    2130969234,
    2130969235,
    2130969236,
    2130969237,
    2130969238,
    2130969239,
    2130969240,
    2130969241,
    2130969242,
    2130969243,
    2130969244,
    2130969245,
    2130969246,
    2130969247,
    2130969248,
    2130969249,
    2130969250,
    2130969251,
    2130969252,
    2130969253,
    2130969254,
    2130969255,
    2130969256,
    2130969257,
    2130969258,
    2130969259,
    2130969260,
    2130969261,
    2130969262,
    2130969263,
    2130969264,
    2130969265,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969391,
    2130969392,
    2130969435,
    2130969459,
    2130969757,
    2130969759,
    2130969802
  };
  /**
   * 90 entries, positions 0 to 89. It shares the long run from 2130969081 through 2130969274 with
   * d2 and g2, but its leading values differ, so the shared ids sit at other positions.
   */
  public static final int[] e2 = {
    16842948,
    16842965,
    16842966,
    16842967,
    16842968,
    16842969,
    16842972,
    16843039,
    16843040,
    16843071,
    16843072,
    16843699,
    16843700,
    16843840,
    2130968672,
    2130968673,
    2130968674,
    2130968759,
    2130968863,
    2130968866,
    2130969081,
    2130969082,
    2130969083,
    2130969084,
    2130969085,
    2130969086,
    2130969087,
    2130969088,
    2130969089,
    2130969090,
    2130969091,
    2130969092,
    2130969093,
    2130969095,
    2130969096,
    2130969097,
    2130969098,
    2130969099,
    2130969216,
    2130969224,
    2130969225,
    2130969226,
    2130969227,
    2130969228,
    2130969229,
    2130969230,
    2130969231,
    2130969232,
    2130969233,
    2130969234,
    2130969235,
    2130969236,
    2130969237,
    2130969238,
    2130969239,
    2130969240,
    2130969241,
    2130969242,
    2130969243,
    2130969244,
    2130969245,
    2130969246,
    2130969247,
    2130969248,
    2130969249,
    2130969250,
    2130969251,
    2130969252,
    2130969253,
    2130969254,
    2130969255,
    2130969256,
    2130969257,
    2130969258,
    2130969259,
    2130969260,
    2130969261,
    2130969262,
    2130969263,
    2130969264,
    2130969265,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969277
  };
  public static final int[] f2 = {
    2130968868,
    2130969464
  };
  /**
   * 111 entries, positions 0 to 110, the second longest array here; see d2 for how the two lists
   * differ.
   */
  public static final int[] g2 = {
    16842948,
    16842960,
    16842972,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843039,
    16843040,
    16843071,
    16843072,
    16843189,
    16843190,
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843701,
    16843702,
    16843770,
    16843840,
    2130968638,
    2130968672,
    2130968673,
    2130968674,
    2130968759,
    2130968866,
    2130968968,
    2130968986,
    2130969081,
    2130969082,
    2130969083,
    2130969084,
    2130969085,
    2130969086,
    2130969087,
    2130969088,
    2130969089,
    2130969090,
    2130969091,
    2130969092,
    2130969093,
    2130969095,
    2130969096,
    2130969097,
    2130969098,
    2130969099,
    2130969224,
    2130969225,
    2130969226,
    2130969227,
    2130969228,
    2130969229,
    2130969230,
    2130969231,
    2130969232,
    2130969233,
    2130969234,
    2130969235,
    2130969236,
    2130969237,
    2130969238,
    2130969239,
    2130969240,
    2130969241,
    2130969242,
    2130969243,
    2130969244,
    2130969245,
    2130969246,
    2130969247,
    2130969248,
    2130969249,
    2130969250,
    2130969251,
    2130969252,
    2130969253,
    2130969254,
    2130969255,
    2130969256,
    2130969257,
    2130969258,
    2130969259,
    2130969260,
    2130969261,
    2130969262,
    2130969263,
    2130969264,
    2130969265,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969391,
    2130969392,
    2130969435,
    2130969459,
    2130969757,
    2130969759
  };
  public static final int[] h2 = {
    2130969206,
    2130969607
  };
  /**
   * Seven entries; 16842931 at position 0 is the same value b holds.
   */
  public static final int[] i2 = {
    16842931,
    2130969219,
    2130969220,
    2130969221,
    2130969266,
    2130969275,
    2130969276
  };
  /**
   * Nine entries, positions 0 to 8.
   */
  public static final int[] j2 = {
    2130968646,
    2130968943,
    2130968944,
    2130968945,
    2130968946,
    2130968947,
    2130968948,
    2130968950,
    2130968951
  };
  public static final int[] k2 = {
    2130968644,
    2130968645,
    2130968670,
    2130968817,
    2130968994,
    2130969117,
    2130969586,
    2130969703
  };
  public static final int[] l2 = {
    2130968813,
    2130969010,
    2130969055,
    2130969133,
    2130969566,
    2130969574
  };
  public static final int[] m2 = {
    2130968689,
    2130968690
  };
  /**
   * Seventeen entries, positions 0 to 16.
   */
  public static final int[] p2 = {
    16842766,
    2130968664,
    2130968665,
    2130968701,
    2130969010,
    2130969033,
    2130969063,
    2130969064,
    2130969133,
    2130969145,
    2130969350,
    2130969489,
    2130969513,
    2130969551,
    2130969554,
    2130969566,
    2130969792
  };
  /**
   * One entry, equal to m2[0].
   */
  public static final int[] F2 = {
    2130968689
  };
  public static final int[] H2 = {
    2130969194,
    2130969285
  };
  /**
   * Six entries that run one by one from 2130969102 to 2130969107.
   */
  public static final int[] K2 = {
    2130969102,
    2130969103,
    2130969104,
    2130969105,
    2130969106,
    2130969107
  };
  /**
   * Ten entries, positions 0 to 9.
   */
  public static final int[] L2 = {
    16844082,
    16844083,
    16844095,
    16844143,
    16844144,
    2130969100,
    2130969108,
    2130969109,
    2130969110,
    2130969764
  };
  public static final int[] M2 = {
    16843017,
    16843264,
    2130969111
  };
  /**
   * Twelve entries, positions 0 to 11.
   */
  public static final int[] Q2 = {
    16843165,
    16843166,
    16843169,
    16843170,
    16843171,
    16843172,
    16843265,
    16843275,
    16844048,
    16844049,
    16844050,
    16844051
  };
  public static final int[] R2 = {
    16843173,
    16844052
  };
  public static final int[] S2 = {
    2130968636,
    2130968719,
    2130968884,
    2130968940,
    2130969419,
    2130969526,
    2130969527,
    2130969528,
    2130969804
  };
  /**
   * Three entries, equal to T[8] to T[10].
   */
  public static final int[] T2 = {
    2130969421,
    2130969423,
    2130969424
  };
  /**
   * 18 entries. Positions 1 to 11 match all of c8 in order, so an id at U2[k] is at c8[k - 1] for
   * k from 1 to 11.
   */
  public static final int[] U2 = {
    16843551,
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968942,
    2130969115,
    2130969391,
    2130969393,
    2130969757,
    2130969759
  };
  /**
   * 20 entries. The first 16 match X2, but the last four are shifted by one id: 2130969806 is
   * V2[16] and X2[17], and 2130969809 exists only here, 2130969805 only in X2.
   */
  public static final int[] V2 = {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968942,
    2130969115,
    2130969391,
    2130969393,
    2130969757,
    2130969759,
    2130969806,
    2130969807,
    2130969808,
    2130969809
  };
  /**
   * Twelve entries, positions 0 to 11.
   */
  public static final int[] W2 = {
    2130968942,
    2130968986,
    2130969115,
    2130969204,
    2130969393,
    2130969435,
    2130969437,
    2130969438,
    2130969439,
    2130969440,
    2130969580,
    2130969757
  };
  /**
   * 20 entries; see V2 for the one-id shift in its last four values.
   */
  public static final int[] X2 = {
    16843551,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840,
    2130968942,
    2130969115,
    2130969391,
    2130969393,
    2130969757,
    2130969759,
    2130969805,
    2130969806,
    2130969807,
    2130969808
  };
  /**
   * Ten entries, positions 0 to 9.
   */
  public static final int[] Y2 = {
    2130969115,
    2130969393,
    2130969394,
    2130969395,
    2130969410,
    2130969412,
    2130969413,
    2130969761,
    2130969762,
    2130969763
  };
  /**
   * 67 entries, positions 0 to 66.
   */
  public static final int[] Z2 = {
    16842948,
    16842996,
    16842997,
    16842999,
    16843000,
    16843001,
    16843002,
    16843701,
    16843702,
    2130968672,
    2130968673,
    2130968674,
    2130968759,
    2130968866,
    2130969224,
    2130969225,
    2130969226,
    2130969227,
    2130969228,
    2130969229,
    2130969230,
    2130969231,
    2130969232,
    2130969233,
    2130969234,
    2130969235,
    2130969236,
    2130969237,
    2130969238,
    2130969239,
    2130969240,
    2130969241,
    2130969242,
    2130969243,
    2130969244,
    2130969245,
    2130969246,
    2130969247,
    2130969248,
    2130969249,
    2130969250,
    2130969251,
    2130969252,
    2130969253,
    2130969254,
    2130969256,
    2130969257,
    2130969258,
    2130969259,
    2130969260,
    2130969261,
    2130969262,
    2130969263,
    2130969264,
    2130969265,
    2130969267,
    2130969268,
    2130969269,
    2130969270,
    2130969271,
    2130969272,
    2130969273,
    2130969274,
    2130969349,
    2130969353,
    2130969377,
    2130969381
  };
  /**
   * Nine entries; its first value also opens a8.
   */
  public static final int[] a3 = {
    16842927,
    16842948,
    16843046,
    16843047,
    16843048,
    2130968979,
    2130968981,
    2130969372,
    2130969565
  };
  public static final int[] b3 = {
    16842931,
    16842996,
    16842997,
    16843137
  };
  public static final int[] c3 = {
    2130969161,
    2130969165
  };
  public static final int[] f3 = {
    16843436,
    16843437
  };
  /**
   * Four entries running one by one from 2130968657 to 2130968660.
   */
  public static final int[] g3 = {
    2130968657,
    2130968658,
    2130968659,
    2130968660
  };
  /**
   * Five entries running one by one from 2130969315 to 2130969319.
   */
  public static final int[] h3 = {
    2130969315,
    2130969316,
    2130969317,
    2130969318,
    2130969319
  };
  public static final int[] i3 = {
    16843296
  };
  /**
   * 21 entries, positions 0 to 20.
   */
  public static final int[] k3 = {
    16842964,
    16843191,
    16843192,
    16843193,
    16843194,
    16843237,
    2130968664,
    2130968665,
    2130968893,
    2130969010,
    2130969146,
    2130969148,
    2130969149,
    2130969150,
    2130969154,
    2130969155,
    2130969513,
    2130969551,
    2130969554,
    2130969610,
    2130969611
  };
  public static final int[] E3 = {
    2130968763,
    2130969549,
    2130969579
  };
  public static final int[] I3 = {
    16843277,
    2130968955,
    2130968956,
    2130968957,
    2130968958,
    2130969406,
    2130969496,
    2130969822,
    2130969823,
    2130969824
  };
  public static final int[] R3 = {
    16843191,
    16843192,
    16843193,
    16843194,
    2130969178,
    2130969187,
    2130969188,
    2130969195,
    2130969196,
    2130969201
  };
  public static final int[] c4 = {
    16843237,
    2130968751,
    2130968766,
    2130968768,
    2130968769,
    2130968770,
    2130969513,
    2130969551,
    2130969554,
    2130969604,
    2130969610,
    2130969611
  };
  /**
   * Same two values, in the same order, as p4, held as a separate array object.
   */
  public static final int[] m4 = {
    2130968734,
    2130969793
  };
  /**
   * Matches m4 element for element; writing to one leaves the other unchanged.
   */
  public static final int[] p4 = {
    2130968734,
    2130969793
  };
  public static final int[] s4 = {
    2130969551,
    2130969554
  };
  /**
   * Three entries; the last two equal the last two of z4, and only the first one differs.
   */
  public static final int[] v4 = {
    16843958,
    16844159,
    2130969284
  };
  public static final int[] z4 = {
    16842804,
    16844159,
    2130969284
  };
  /**
   * Two entries, positions 0 and 1.
   */
  public static final int[] D4 = {
    2130968801,
    2130969205
  };
  public static final int[] E4 = {
    2130969401
  };
  public static final int[] G4 = {
    16842766,
    16842960,
    16843156,
    16843230,
    16843231,
    16843232
  };
  /**
   * 23 entries, positions 0 to 22.
   */
  public static final int[] H4 = {
    16842754,
    16842766,
    16842960,
    16843014,
    16843156,
    16843230,
    16843231,
    16843233,
    16843234,
    16843235,
    16843236,
    16843237,
    16843375,
    2130968598,
    2130968616,
    2130968620,
    2130968635,
    2130968869,
    2130969154,
    2130969155,
    2130969409,
    2130969562,
    2130969741
  };
  /**
   * Nine entries, positions 0 to 8.
   */
  public static final int[] I4 = {
    16842926,
    16843052,
    16843053,
    16843054,
    16843055,
    16843056,
    16843057,
    2130969488,
    2130969612
  };
  /**
   * Six entries running one by one from 2130969382 to 2130969387.
   */
  public static final int[] J4 = {
    2130969382,
    2130969383,
    2130969384,
    2130969385,
    2130969386,
    2130969387
  };
  public static final int[] K4 = {
    2130968638,
    2130968986,
    2130969390,
    2130969392,
    2130969435,
    2130969757
  };
  public static final int[] L4 = {
    2130969411,
    2130969414
  };
  public static final int[] M4 = {
    2130968642,
    2130968941,
    2130969216,
    2130969388,
    2130969391,
    2130969567
  };
  public static final int[] N4 = {
    2130968959,
    2130969217
  };
  public static final int[] O4 = {
    2130969666,
    2130969667,
    2130969668
  };
  /**
   * 23 entries, positions 0 to 22.
   */
  public static final int[] P4 = {
    16842964,
    16842973,
    16843039,
    2130969010,
    2130969125,
    2130969177,
    2130969179,
    2130969181,
    2130969182,
    2130969183,
    2130969184,
    2130969187,
    2130969188,
    2130969189,
    2130969190,
    2130969191,
    2130969192,
    2130969193,
    2130969198,
    2130969201,
    2130969373,
    2130969551,
    2130969554
  };
  public static final int[] Q4 = {
    2130968798,
    2130969665
  };
  /**
   * Twelve entries, positions 0 to 11.
   */
  public static final int[] R4 = {
    2130968983,
    2130968984,
    2130968985,
    2130969283,
    2130969344,
    2130969352,
    2130969396,
    2130969405,
    2130969415,
    2130969743,
    2130969744,
    2130969745
  };
  public static final int[] S4 = {
    16843126,
    16843465,
    2130969418
  };
  public static final int[] T4 = {
    2130969601
  };
  public static final int[] U4 = {
    16842972,
    16843551,
    2130969255,
    2130969391,
    2130969802
  };
  public static final int[] V4 = {
    2130969338
  };
  public static final int[] X4 = {
    2130969379,
    2130969799
  };
  public static final int[] Y4 = {
    2130969420,
    2130969426
  };
  /**
   * Twelve entries, positions 0 to 11.
   */
  public static final int[] Z4 = {
    16842948,
    16842987,
    16842993,
    2130969065,
    2130969066,
    2130969067,
    2130969068,
    2130969069,
    2130969218,
    2130969509,
    2130969585,
    2130969591
  };
  public static final int[] a5 = {
    2130969170
  };
  public static final int[] b5 = {
    2130968696
  };
  /**
   * Seventeen entries, positions 0 to 16.
   */
  public static final int[] d5 = {
    16842970,
    16843039,
    16843296,
    16843364,
    2130968803,
    2130968860,
    2130968960,
    2130969120,
    2130969156,
    2130969215,
    2130969493,
    2130969494,
    2130969538,
    2130969539,
    2130969613,
    2130969621,
    2130969803
  };
  /**
   * Ten entries from 2130968888 to 2130968898, one apart except that 2130968893 is left out, so
   * from position 5 on the value is 2130968889 plus the position.
   */
  public static final int[] e5 = {
    2130968888,
    2130968889,
    2130968890,
    2130968891,
    2130968892,
    2130968894,
    2130968895,
    2130968896,
    2130968897,
    2130968898
  };
  /**
   * Eleven entries; positions 0 to 6 run one by one from 2130968876 to 2130968882.
   */
  public static final int[] p5 = {
    2130968876,
    2130968877,
    2130968878,
    2130968879,
    2130968880,
    2130968881,
    2130968882,
    2130969551,
    2130969554,
    2130969610,
    2130969611
  };
  /**
   * 22 entries, positions 0 to 21.
   */
  public static final int[] z5 = {
    16842766,
    16842788,
    16843078,
    16843486,
    16843487,
    2130969121,
    2130969122,
    2130969207,
    2130969208,
    2130969704,
    2130969705,
    2130969706,
    2130969707,
    2130969708,
    2130969712,
    2130969713,
    2130969714,
    2130969718,
    2130969748,
    2130969749,
    2130969750,
    2130969752
  };
  public static final int[] A5 = {
    2130969582,
    2130969583,
    2130969584
  };
  public static final int[] B5 = {
    16843039,
    2130968618,
    2130968639,
    2130968661,
    2130968664,
    2130968665,
    2130969010,
    2130969345
  };
  public static final int[] K5 = {
    16842930,
    16843126,
    16843131,
    16843362,
    2130969472
  };
  public static final int[] L5 = {
    16842960,
    2130968867
  };
  /**
   * Duplicate of h's contents in a separate array object; see h.
   */
  public static final int[] M5 = {
    16843036,
    16843156,
    16843157,
    16843158,
    16843532,
    16843533
  };
  public static final int[] N5 = {
    16843161
  };
  public static final int[] O5 = {
    2130968961
  };
  /**
   * Fourteen entries, positions 0 to 13.
   */
  public static final int[] P5 = {
    16843044,
    16843045,
    16843074,
    2130969569,
    2130969589,
    2130969630,
    2130969631,
    2130969635,
    2130969709,
    2130969710,
    2130969711,
    2130969747,
    2130969754,
    2130969755
  };
  public static final int[] Q5 = {
    2130969793
  };
  public static final int[] R5 = {
    16842754,
    16842994,
    16843087
  };
  /**
   * 26 entries: 2130969638 up to 2130969660 one by one at positions 0 to 22, then 2130969662 to
   * 2130969664 at positions 23 to 25, so from position 23 the value is 2130969639 plus the
   * position.
   */
  public static final int[] V5 = {
    2130969638,
    2130969639,
    2130969640,
    2130969641,
    2130969642,
    2130969643,
    2130969644,
    2130969645,
    2130969646,
    2130969647,
    2130969648,
    2130969649,
    2130969650,
    2130969651,
    2130969652,
    2130969653,
    2130969654,
    2130969655,
    2130969656,
    2130969657,
    2130969658,
    2130969659,
    2130969660,
    2130969662,
    2130969663,
    2130969664
  };
  /**
   * Sixteen entries, positions 0 to 15.
   */
  public static final int[] w6 = {
    16842901,
    16842902,
    16842903,
    16842904,
    16842906,
    16842907,
    16843105,
    16843106,
    16843107,
    16843108,
    16843692,
    16844165,
    2130969101,
    2130969109,
    2130969669,
    2130969698
  };
  public static final int[] K6 = {
    2130969696
  };
  /**
   * 63 entries, positions 0 to 62.
   */
  public static final int[] M6 = {
    16842766,
    16842906,
    16843088,
    2130968708,
    2130968709,
    2130968710,
    2130968711,
    2130968712,
    2130968713,
    2130968714,
    2130968715,
    2130968716,
    2130968717,
    2130968718,
    2130968901,
    2130968902,
    2130968904,
    2130968905,
    2130968906,
    2130968907,
    2130969025,
    2130969026,
    2130969027,
    2130969028,
    2130969029,
    2130969030,
    2130969038,
    2130969039,
    2130969040,
    2130969041,
    2130969042,
    2130969043,
    2130969044,
    2130969047,
    2130969128,
    2130969129,
    2130969130,
    2130969131,
    2130969138,
    2130969139,
    2130969140,
    2130969141,
    2130969430,
    2130969431,
    2130969432,
    2130969433,
    2130969434,
    2130969461,
    2130969462,
    2130969463,
    2130969485,
    2130969486,
    2130969487,
    2130969551,
    2130969554,
    2130969596,
    2130969597,
    2130969598,
    2130969599,
    2130969600,
    2130969618,
    2130969619,
    2130969620
  };
  /**
   * Three entries, positions 0 to 2.
   */
  public static final int[] W7 = {
    16842804,
    2130969031,
    2130969032
  };
  /**
   * 30 entries, positions 0 to 29. Values 2130968870 to 2130968875 sit at a8[5] to a8[10] and at
   * a[3] to a[8], so the same id is two places further along here.
   */
  public static final int[] a8 = {
    16842927,
    16843072,
    2130968727,
    2130968811,
    2130968812,
    2130968870,
    2130968871,
    2130968872,
    2130968873,
    2130968874,
    2130968875,
    2130969305,
    2130969306,
    2130969346,
    2130969373,
    2130969399,
    2130969400,
    2130969472,
    2130969614,
    2130969615,
    2130969616,
    2130969723,
    2130969725,
    2130969726,
    2130969727,
    2130969728,
    2130969729,
    2130969730,
    2130969731,
    2130969732
  };
  public static final int[] b8 = {
    16842804,
    16842965,
    16842998,
    16843071,
    16843072,
    16843087,
    2130968664
  };
  /**
   * Eleven entries, equal to U2[1] through U2[11].
   */
  public static final int[] c8 = {
    16843552,
    16843553,
    16843554,
    16843555,
    16843556,
    16843557,
    16843558,
    16843559,
    16843560,
    16843770,
    16843840
  };
  /**
   * Eleven entries, positions 0 to 10.
   */
  public static final int[] d8 = {
    16842960,
    2130968653,
    2130968864,
    2130968865,
    2130969004,
    2130969217,
    2130969389,
    2130969435,
    2130969592,
    2130969756,
    2130969758
  };
  /**
   * Five entries; its first value is the second entry of L5.
   */
  public static final int[] e8 = {
    2130968867,
    2130969503,
    2130969504,
    2130969505,
    2130969506
  };
  /**
   * Five entries, positions 0 to 4.
   */
  public static final int[] f8 = {
    16842752,
    16842970,
    2130969422,
    2130969425,
    2130969701
  };
  public static final int[] g8 = {
    16842964,
    2130968664,
    2130968665
  };
  /**
   * One entry, so only position 0 is valid.
   */
  public static final int[] h8 = {
    16842948
  };
  /**
   * Three entries, positions 0 to 2; its second value, 16842994, also opens g.
   */
  public static final int[] i8 = {
    16842960,
    16842994,
    16842995
  };

}
