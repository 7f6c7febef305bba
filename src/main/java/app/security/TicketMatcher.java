/*
 * Resolves a dash-separated ticket string against a LotteryPeriod: it finds a group whose period
 * equals the second field, then a lottery type whose set holds the third field, and builds a
 * LotteryData from them. Groups and types are searched in list order and the first match wins;
 * null means nothing matched.
 */
package app.security;

import java.util.List;

import io.realm.RealmList;

import app.api.model.LotteryPeriod;
import app.api.model.LotteryType;
import app.api.model.PeriodGroup;

import app.lottery.model.LotteryData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class TicketMatcher {

    public static final TicketMatcher.Companion companion = new TicketMatcher.Companion(null);

    /**
     * name space for {@link TicketMatcher}
     *
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final LotteryData matchTicket(String numbers, LotteryPeriod period) {
            // dash-separated: [1] period, [2] set value, [3] passed on as is
            List<String> parts = StringsKt.split(numbers, new String[]{"-"}, false, 0);
            RealmList<PeriodGroup> lists = period.getLists();

            for (PeriodGroup item : lists) {
                Integer getPeriod = item.getPeriod();
                // The period field is parsed inside the loop, so with no groups the parts are
                // never read and the method returns null.
                int gottenPeriod = Integer.parseInt(parts.get(1));

                // A group with a null period never matches.
                if (getPeriod != null && getPeriod == gottenPeriod) {
                    RealmList<LotteryType> iterableTypes = item.getTypes();

                    for (LotteryType lotteryType : iterableTypes) {
                        RealmList<Integer> sets = lotteryType.getSet();

                        if (sets.contains(Integer.parseInt(parts.get(2)))) {
                            // Only the first matching type in the first matching group is
                            // returned; later matches are never examined.
                            return new LotteryData(
                                    period.getYear() + period.getMonth() + period.getDate(),
                                    lotteryType.getName(),
                                    parts.get(3),
                                    gottenPeriod,
                                    80.0, Integer.parseInt(parts.get(2)),
                                    0,
                                    null,
                                    ""
                            );
                        }
                    }
                }
            }

            return null;
        }
    }
}
