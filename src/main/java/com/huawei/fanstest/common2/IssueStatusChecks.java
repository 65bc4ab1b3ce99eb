/*
 * Tests an issue status name against two accepted spellings per state: one Unicode-escaped literal
 * and one English phrase. Each test is an exact, case-sensitive equals called on the literal, so a
 * null name gives false and never throws.
 */
package com.huawei.fanstest.common2;

public class IssueStatusChecks {
    public static boolean isReopenStatus(String statusName) {
        return "\u95ee\u9898\u5355\u91cd\u65b0\u7533\u8bf7".equals(statusName) || "reject question".equals(statusName);
    }

    public static boolean isSubmitterConfirming(String statusName) {
        return "\u63d0\u5355\u4eba\u786e\u8ba4\u4e2d".equals(statusName) || "bill of Lading Person Handling".equals(statusName);
    }

    public static boolean isClosedStatus(String statusName) {
        return "\u63d0\u5355\u4eba\u5df2\u5173\u95ed".equals(statusName) || "question Close".equals(statusName);
    }
}
