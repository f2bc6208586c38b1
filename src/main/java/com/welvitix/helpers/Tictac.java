package com.welvitix.helpers;

import java.util.Arrays;
import java.util.List;

public class Tictac {
	private static final int[][] LINES = { { 1, 2, 3 }, { 4, 5, 6 }, { 7, 8, 9 }, { 1, 4, 7 }, { 2, 5, 8 },
			{ 3, 6, 9 }, { 1, 5, 9 }, { 3, 5, 7 } };

	/**
	 * @param correctOpt
	 *            board positions (1 to 9, row by row) answered correctly
	 * @return true when three of them make a row, a column or a diagonal
	 */
	public boolean checkSetExist(List<Integer> correctOpt) {
		for (int[] line : LINES) {
			if (correctOpt.containsAll(Arrays.asList(line[0], line[1], line[2]))) {
				return true;
			}
		}
		return false;
	}
}
