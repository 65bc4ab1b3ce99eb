/*
 * Holds one ranking row in read-only fields; no setters or constructor are shown, so unfilled
 * fields stay null or 0.
 */
package com.huawei.fanstest.ranking.entity;

/**
 * One row of a points ranking, parsed by Gson from the ranking endpoints.
 */
public class RankingItemEntity {
    private String userName;
    private int integral;
    private int ranking;

    public String getUserName() {
        return userName;
    }

    public int getIntegral() {
        return integral;
    }

    public int getRanking() {
        return ranking;
    }
}
