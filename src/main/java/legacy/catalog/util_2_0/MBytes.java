/*
 * Byte-count constants: MB1 is 2^20 bytes, MB100 a hundred of those.
 */
package legacy.catalog.util_2_0;

class MBytes {
	public static final int MB1 = 1048576;
	public static final int MB100 = MB1 * 100;
}
