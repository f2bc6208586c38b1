package com.galtaza.sibofix.util;

import com.galtaza.sibofix.model.activities.RankingModel;

import java.util.Comparator;

/**
 * Orders rankings by title, ignoring case, with a missing title last. Used before the stable sort
 * by rank, so entries of equal rank end up in name order.
 */
public class RankingModelComparator implements Comparator<RankingModel> {

    @Override
    public int compare(RankingModel lhs, RankingModel rhs) {
        String lhsTitle = lhs.getRankingTitle();
        String rhsTitle = rhs.getRankingTitle();
        if (lhsTitle == null) {
            return rhsTitle == null ? 0 : 1;
        }
        if (rhsTitle == null) {
            return -1;
        }
        return lhsTitle.compareToIgnoreCase(rhsTitle);
    }
}
