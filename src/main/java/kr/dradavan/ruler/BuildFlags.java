/*
 * Holds one compile-time switch, ENABLED, which is fixed to false.
 */
package kr.dradavan.ruler;

public final class BuildFlags {

    public static final boolean ENABLED = false;
}
