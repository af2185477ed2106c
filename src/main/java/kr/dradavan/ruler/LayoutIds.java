/*
 * Holds two int constants whose values lie exactly one apart.
 */
package kr.dradavan.ruler;

/** 리소스 ID 상수 */
public final class LayoutIds {
    public static final int LAYOUT_7F040000 = 2130968576;
    public static final int LAYOUT_7F040001 = 2130968577;
}
