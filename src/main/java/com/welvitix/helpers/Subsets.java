/*
 * Builds groups of windowSize values, each made of windowSize - 1 consecutive items starting at
 * index k plus one later item. For [1,2,3,4] with size 2 it gives
 * [1,2],[1,3],[1,4],[2,3],[2,4],[3,4]. A size of 1 returns each item once, and a list shorter than
 * the size returns an empty list.
 */
package com.welvitix.helpers;

import java.util.ArrayList;
import java.util.List;

public class Subsets {
	public List<List<Integer>> subSets(List<Integer> list, int windowSize) {
		List<List<Integer>> outerList = new ArrayList<List<Integer>>();

		for (int k = 0; k < list.size() - windowSize + 1; k++) {
			List<Integer> innerList = new ArrayList<Integer>();

			for (int i = k; i < k + windowSize - 1; i++) {
				innerList.add(list.get(i));
			}

			
			if(windowSize == 1 && k > 0){
				continue;
			}
			
			for (int j = k + windowSize - 1; j < list.size(); j++) {
				List<Integer> temp = new ArrayList<Integer>(innerList);
				temp.add(list.get(j));
				outerList.add(temp);
			
			}
			
		}

		return outerList;
	}
}
