/*
 * Lists the menu kinds the app knows, each with the keyword the server sends and whether agents
 * and guests may see it. Finder.fromKeyword maps a server keyword back to its constant, and
 * MenuPresenter.buildMenuObjects uses the two flags to decide what each kind of user sees.
 */
package app.menu;

import kotlin.jvm.internal.Intrinsics;

public enum MenuType {
    COMPLAINT("complaint", true, true),
    LOCATION("location", true, true),
    RESERVE("reserve", true, true),
    REGISTER("register", true, true),
    SURVEY("survey", true, true),
    /**
     * PROFILE and LOGOUT are for agents only and LOGIN for guests only; every other kind shows to
     * both.
     */
    PROFILE("profile", true, false),
    LOGOUT("logout", true, false),
    LOGIN("login", false, true),
    CHECKLOTTERY("checkLottery", true, true),
    REWARD_CONDITION("rewardCondition", true, true),
    REWARD_LOCATION("rewardLocation", true, true),
    TERM_CONDITION("termcondition", true, true),
    BOOKING("booking", true, true),
    REPORT_FIX("reportFix", true, true),
    MY_LOTTERY("myLottery", true, true),
    VERIFY("verify", true, true),
    LOTTERY_RESULT("lotteryResult", true, true),
    CHECK_RESULT_LOTTERY("checkResultLottery", true, true),
    NEWS("news", true, true);

    /**
     * One shared Finder; lookups go through MenuType.Companion.fromKeyword.
     */
    public static final Finder Companion = new Finder();
    public final String keyword;
    public final boolean forAgent;
    public final boolean forGuest;

    MenuType(String keyword, boolean forAgent, boolean forGuest) {
        this.keyword = keyword;
        this.forAgent = forAgent;
        this.forGuest = forGuest;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final boolean isVisibleToAgent() {
        return this.forAgent;
    }

    public final boolean isVisibleToGuest() {
        return this.forGuest;
    }

    public static final class Finder {
        public Finder() {
        }

        /**
         * Scans the constants in declaration order with an exact, case-sensitive match, so
         * "checkLottery" finds CHECKLOTTERY and "checklottery" finds nothing; a null or unknown
         * keyword returns null.
         */
        public final MenuType fromKeyword(String keyword) {
            MenuType type;
            MenuType[] values = MenuType.values();
            int length = values.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    type = null;
                    break;
                }
                type = values[i];
                if (Intrinsics.areEqual(keyword, type.getKeyword())) {
                    break;
                }
                i++;
            }
            return type;
        }
    }
}
