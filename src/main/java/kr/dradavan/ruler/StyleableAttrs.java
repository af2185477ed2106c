/*
 * Holds attribute ID arrays and, for each array, named positions into it. Every array is sorted in
 * ascending order, and the number after an array's last underscore is its length. An index
 * constant repeats its array's name and adds the position it selects, which is always below that
 * length. Moving or inserting a value in an array shifts the positions after it, so the matching
 * index constants have to change along with it.
 */
package kr.dradavan.ruler;

/** Styleable 상수: 속성 배열과 각 배열 안의 속성 위치 */
public final class StyleableAttrs {
    /**
     * Positions 1 and 0 of the five-entry ATTRS_7F010000_5; positions 2 to 4 follow further down.
     */
    public static final int ATTRS_7F010000_5_INDEX_1 = 1;
    public static final int ATTRS_7F010000_5_INDEX_0 = 0;
    /**
     * All three positions of ATTRS_010100D4_3, listed out of order; the order of these lines does
     * not matter.
     */
    public static final int ATTRS_010100D4_3_INDEX_0 = 0;
    public static final int ATTRS_010100D4_3_INDEX_2 = 2;
    public static final int ATTRS_010100D4_3_INDEX_1 = 1;
    /**
     * The six positions 0 to 5 of ATTRS_0101000E_6.
     */
    public static final int ATTRS_0101000E_6_INDEX_5 = 5;
    public static final int ATTRS_0101000E_6_INDEX_0 = 0;
    public static final int ATTRS_0101000E_6_INDEX_1 = 1;
    public static final int ATTRS_0101000E_6_INDEX_3 = 3;
    public static final int ATTRS_0101000E_6_INDEX_4 = 4;
    public static final int ATTRS_0101000E_6_INDEX_2 = 2;
    /**
     * First part of the positions into the 17-entry ATTRS_01010002_17; the rest follow the
     * ATTRS_7F010006_67 block.
     */
    public static final int ATTRS_01010002_17_INDEX_14 = 14;
    public static final int ATTRS_01010002_17_INDEX_16 = 16;
    public static final int ATTRS_01010002_17_INDEX_15 = 15;
    public static final int ATTRS_01010002_17_INDEX_9 = 9;
    public static final int ATTRS_01010002_17_INDEX_11 = 11;
    public static final int ATTRS_01010002_17_INDEX_3 = 3;
    public static final int ATTRS_01010002_17_INDEX_1 = 1;
    public static final int ATTRS_01010002_17_INDEX_0 = 0;
    public static final int ATTRS_01010002_17_INDEX_2 = 2;
    public static final int ATTRS_01010002_17_INDEX_5 = 5;
    public static final int ATTRS_01010002_17_INDEX_10 = 10;
    public static final int ATTRS_01010002_17_INDEX_12 = 12;
    /**
     * Positions 2, 7 and 3 of ATTRS_010100AF_8; positions 0, 1, 4, 5 and 6 appear after the
     * ATTRS_0101011F_5 block.
     */
    public static final int ATTRS_010100AF_8_INDEX_2 = 2;
    public static final int ATTRS_010100AF_8_INDEX_7 = 7;
    public static final int ATTRS_010100AF_8_INDEX_3 = 3;
    /**
     * Positions into the 67-entry ATTRS_7F010006_67; together with those below, every position
     * from 0 to 66 has a constant.
     */
    public static final int ATTRS_7F010006_67_INDEX_8 = 8;
    public static final int ATTRS_7F010006_67_INDEX_9 = 9;
    public static final int ATTRS_7F010006_67_INDEX_7 = 7;
    public static final int ATTRS_7F010006_67_INDEX_5 = 5;
    public static final int ATTRS_7F010006_67_INDEX_4 = 4;
    public static final int ATTRS_7F010006_67_INDEX_1 = 1;
    public static final int ATTRS_7F010006_67_INDEX_0 = 0;
    public static final int ATTRS_7F010006_67_INDEX_2 = 2;
    public static final int ATTRS_7F010006_67_INDEX_6 = 6;
    public static final int ATTRS_7F010006_67_INDEX_52 = 52;
    public static final int ATTRS_7F010006_67_INDEX_51 = 51;
    public static final int ATTRS_7F010006_67_INDEX_10 = 10;
    public static final int ATTRS_7F010006_67_INDEX_11 = 11;
    public static final int ATTRS_7F010006_67_INDEX_14 = 14;
    public static final int ATTRS_7F010006_67_INDEX_13 = 13;
    public static final int ATTRS_7F010006_67_INDEX_16 = 16;
    public static final int ATTRS_7F010006_67_INDEX_18 = 18;
    public static final int ATTRS_7F010006_67_INDEX_17 = 17;
    public static final int ATTRS_7F010006_67_INDEX_15 = 15;
    public static final int ATTRS_7F010006_67_INDEX_12 = 12;
    public static final int ATTRS_7F010006_67_INDEX_3 = 3;
    public static final int ATTRS_7F010006_67_INDEX_57 = 57;
    /**
     * The remaining positions 6, 13, 7, 8 and 4 of ATTRS_01010002_17.
     */
    public static final int ATTRS_01010002_17_INDEX_6 = 6;
    public static final int ATTRS_01010002_17_INDEX_13 = 13;
    public static final int ATTRS_01010002_17_INDEX_7 = 7;
    public static final int ATTRS_01010002_17_INDEX_8 = 8;
    public static final int ATTRS_01010002_17_INDEX_4 = 4;
    /**
     * The eight positions 0 to 7 of ATTRS_7F010056_8, which maps them to 2130772054 through
     * 2130772061.
     */
    public static final int ATTRS_7F010056_8_INDEX_3 = 3;
    public static final int ATTRS_7F010056_8_INDEX_1 = 1;
    public static final int ATTRS_7F010056_8_INDEX_4 = 4;
    public static final int ATTRS_7F010056_8_INDEX_6 = 6;
    public static final int ATTRS_7F010056_8_INDEX_0 = 0;
    public static final int ATTRS_7F010056_8_INDEX_7 = 7;
    public static final int ATTRS_7F010056_8_INDEX_2 = 2;
    public static final int ATTRS_7F010056_8_INDEX_5 = 5;
    /**
     * Positions 0 to 4 of ATTRS_0101011F_5; positions 3 and 4 select 2130772064 and 2130772065.
     */
    public static final int ATTRS_0101011F_5_INDEX_2 = 2;
    public static final int ATTRS_0101011F_5_INDEX_1 = 1;
    public static final int ATTRS_0101011F_5_INDEX_0 = 0;
    public static final int ATTRS_0101011F_5_INDEX_3 = 3;
    public static final int ATTRS_0101011F_5_INDEX_4 = 4;
    /**
     * Positions 5, 1, 6, 4 and 0 of ATTRS_010100AF_8, completing 0 to 7.
     */
    public static final int ATTRS_010100AF_8_INDEX_5 = 5;
    public static final int ATTRS_010100AF_8_INDEX_1 = 1;
    public static final int ATTRS_010100AF_8_INDEX_6 = 6;
    public static final int ATTRS_010100AF_8_INDEX_4 = 4;
    public static final int ATTRS_010100AF_8_INDEX_0 = 0;
    /**
     * First position of ATTRS_7F010000_19; the rest start after the ATTRS_7F010006_67 block and
     * cover 0 to 18.
     */
    public static final int ATTRS_7F010000_19_INDEX_2 = 2;
    public static final int ATTRS_7F010006_67_INDEX_28 = 28;
    public static final int ATTRS_7F010006_67_INDEX_22 = 22;
    public static final int ATTRS_7F010006_67_INDEX_47 = 47;
    public static final int ATTRS_7F010006_67_INDEX_43 = 43;
    public static final int ATTRS_7F010006_67_INDEX_42 = 42;
    public static final int ATTRS_7F010006_67_INDEX_24 = 24;
    public static final int ATTRS_7F010006_67_INDEX_23 = 23;
    public static final int ATTRS_7F010006_67_INDEX_25 = 25;
    public static final int ATTRS_7F010006_67_INDEX_26 = 26;
    public static final int ATTRS_7F010006_67_INDEX_27 = 27;
    public static final int ATTRS_7F010006_67_INDEX_40 = 40;
    public static final int ATTRS_7F010006_67_INDEX_59 = 59;
    public static final int ATTRS_7F010006_67_INDEX_60 = 60;
    public static final int ATTRS_7F010006_67_INDEX_61 = 61;
    public static final int ATTRS_7F010006_67_INDEX_21 = 21;
    public static final int ATTRS_7F010006_67_INDEX_48 = 48;
    public static final int ATTRS_7F010006_67_INDEX_49 = 49;
    public static final int ATTRS_7F010006_67_INDEX_58 = 58;
    public static final int ATTRS_7F010006_67_INDEX_62 = 62;
    /**
     * The only position of the one-entry ATTRS_010100DA_1, placed among the ATTRS_7F010006_67
     * positions.
     */
    public static final int ATTRS_010100DA_1_INDEX_0 = 0;
    public static final int ATTRS_7F010006_67_INDEX_65 = 65;
    public static final int ATTRS_7F010006_67_INDEX_64 = 64;
    public static final int ATTRS_7F010006_67_INDEX_19 = 19;
    public static final int ATTRS_7F010006_67_INDEX_50 = 50;
    public static final int ATTRS_7F010006_67_INDEX_66 = 66;
    public static final int ATTRS_7F010006_67_INDEX_54 = 54;
    public static final int ATTRS_7F010006_67_INDEX_56 = 56;
    public static final int ATTRS_7F010006_67_INDEX_53 = 53;
    public static final int ATTRS_7F010006_67_INDEX_63 = 63;
    public static final int ATTRS_7F010006_67_INDEX_44 = 44;
    public static final int ATTRS_7F010006_67_INDEX_45 = 45;
    public static final int ATTRS_7F010006_67_INDEX_46 = 46;
    public static final int ATTRS_7F010006_67_INDEX_55 = 55;
    public static final int ATTRS_7F010006_67_INDEX_30 = 30;
    public static final int ATTRS_7F010006_67_INDEX_31 = 31;
    public static final int ATTRS_7F010006_67_INDEX_41 = 41;
    public static final int ATTRS_7F010006_67_INDEX_32 = 32;
    public static final int ATTRS_7F010006_67_INDEX_36 = 36;
    public static final int ATTRS_7F010006_67_INDEX_37 = 37;
    public static final int ATTRS_7F010006_67_INDEX_33 = 33;
    public static final int ATTRS_7F010006_67_INDEX_34 = 34;
    public static final int ATTRS_7F010006_67_INDEX_38 = 38;
    public static final int ATTRS_7F010006_67_INDEX_39 = 39;
    public static final int ATTRS_7F010006_67_INDEX_35 = 35;
    public static final int ATTRS_7F010006_67_INDEX_20 = 20;
    public static final int ATTRS_7F010006_67_INDEX_29 = 29;
    /**
     * ATTRS_7F010000_19 position k selects 2130771968 + k for k up to 5, and 2130772041 + (k - 6)
     * from 6 to 18; e.g. position 8 gives 2130772043.
     */
    public static final int ATTRS_7F010000_19_INDEX_3 = 3;
    public static final int ATTRS_7F010000_19_INDEX_12 = 12;
    public static final int ATTRS_7F010000_19_INDEX_13 = 13;
    public static final int ATTRS_7F010000_19_INDEX_7 = 7;
    public static final int ATTRS_7F010000_19_INDEX_5 = 5;
    public static final int ATTRS_7F010000_19_INDEX_4 = 4;
    public static final int ATTRS_7F010000_19_INDEX_14 = 14;
    public static final int ATTRS_7F010000_19_INDEX_10 = 10;
    public static final int ATTRS_7F010000_19_INDEX_16 = 16;
    public static final int ATTRS_7F010000_19_INDEX_18 = 18;
    public static final int ATTRS_7F010000_19_INDEX_11 = 11;
    public static final int ATTRS_7F010000_19_INDEX_6 = 6;
    public static final int ATTRS_7F010000_19_INDEX_17 = 17;
    public static final int ATTRS_7F010000_19_INDEX_15 = 15;
    public static final int ATTRS_7F010000_19_INDEX_9 = 9;
    public static final int ATTRS_7F010000_19_INDEX_1 = 1;
    public static final int ATTRS_7F010000_19_INDEX_8 = 8;
    public static final int ATTRS_7F010000_19_INDEX_0 = 0;
    /**
     * The only position of the one-entry ATTRS_0101013F_1.
     */
    public static final int ATTRS_0101013F_1_INDEX_0 = 0;
    /**
     * Positions 2 to 4 of ATTRS_7F010000_5, completing its five.
     */
    public static final int ATTRS_7F010000_5_INDEX_2 = 2;
    public static final int ATTRS_7F010000_5_INDEX_3 = 3;
    public static final int ATTRS_7F010000_5_INDEX_4 = 4;
    /**
     * The values jump from 2130771973 to 2130772041 after position 5; the skipped run is exactly
     * the values of ATTRS_7F010006_67.
     */
    public static final int[] ATTRS_7F010000_19 = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130772041,
            2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050,
            2130772051, 2130772052, 2130772053};
    /**
     * Single-entry array read through ATTRS_0101013F_1_INDEX_0.
     */
    public static final int[] ATTRS_0101013F_1 = {16843071};
    /**
     * Holds the same five values as the first five of ATTRS_7F010000_19, so position k gives the
     * same ID in both for k from 0 to 4.
     */
    public static final int[] ATTRS_7F010000_5 = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972};
    /**
     * Position 0 is 16842964; positions 1 and 2 are the consecutive values 2130772062 and
     * 2130772063.
     */
    public static final int[] ATTRS_010100D4_3 = {16842964, 2130772062, 2130772063};
    /**
     * Five of these six values also appear in ATTRS_01010002_17 at other positions: 16843156 is
     * position 2 here and position 4 there.
     */
    public static final int[] ATTRS_0101000E_6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * The only array that shares values with ATTRS_0101000E_6, so an index constant must come from
     * the array it is used with; ATTRS_0101000E_6_INDEX_2 used here would select 16842960.
     */
    public static final int[] ATTRS_01010002_17 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 16843481, 16843515, 16843516, 16843657};
    public static final int[] ATTRS_7F010056_8 = {2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060,
            2130772061};
    public static final int[] ATTRS_0101011F_5 = {16843039, 16843296, 16843364, 2130772064, 2130772065};
    /**
     * Ascending order holds here too, so ATTRS_010100AF_8_INDEX_7 selects the largest value,
     * 16843834.
     */
    public static final int[] ATTRS_010100AF_8 = {16842927, 16843125, 16843126, 16843131, 16843362, 16843436, 16843437, 16843834};
    /**
     * Covers 2130771974 through 2130772040 without a gap, so position k selects 2130771974 + k;
     * e.g. position 66 gives 2130772040.
     */
    public static final int[] ATTRS_7F010006_67 = {2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
            2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989,
            2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
            2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
            2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016,
            2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025,
            2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034,
            2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040};
    /**
     * Single-entry array read through ATTRS_010100DA_1_INDEX_0.
     */
    public static final int[] ATTRS_010100DA_1 = {16842970};
}
