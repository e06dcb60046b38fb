/*
 * Three shared instances act as tokens, compared by reference with ==. The constructor stores
 * nothing, so the instances differ only by identity.
 */
package com.selbelor.crusher;

public final class BitFlag {

	public static BitFlag FLAG_ONE = new BitFlag(1);
	public static BitFlag FLAG_TWO = new BitFlag(2);
	public static BitFlag FLAG_FOUR = new BitFlag(4);

	private BitFlag(final int value) {
	}
}
