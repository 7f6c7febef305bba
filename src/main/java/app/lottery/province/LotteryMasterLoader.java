/*
 * Keeps a local Realm copy of lottery period master data and answers four kinds of period lookups
 * from it through a LotteryPeriodView. fetchLotteryMaster either answers straight from the store
 * or asks the server for the list, sending the stored last-update stamp when there is one. A
 * changed, non-empty list goes to saveAndLoadDataList, which clears the table and then hands the
 * list to saveDataListAsync; that inserts it, stores the new stamp and sets cacheValid. Apart from
 * a forced logout or an exception while building the request, each path ends in dispatchByType,
 * which runs the lookup chosen by type against whatever the store then holds. The static
 * cacheValid and lastFetchMillis are shared by every loader in the process.
 */
package app.lottery.province;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.DataListModel;
import app.api.model.LotteryPeriod;
import app.api.model.LotteryPeriodView;
import app.realm.RealmOpener;
import app.security.SecureStorage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LotteryMasterLoader extends RealmOpener {
   public static final LotteryMasterLoader.Companion companion = new LotteryMasterLoader.Companion((DefaultConstructorMarker)null);
   public final Context context;
   public final LotteryPeriodView viewModel;
   /**
    * Set true only by onDataListSaved and never reset in this class; being static, it is shared by
    * every loader and lasts as long as the process.
    */
   public static boolean cacheValid;
   /**
    * Millisecond time of the last server answer with status 00000, written through
    * Companion.updateLastFetch and read together with cacheValid to decide whether the request can
    * be skipped.
    */
   public static long lastFetchMillis;

   public LotteryMasterLoader(Context mContext, LotteryPeriodView mViewModel) {
      super();
      this.context = mContext;
      this.viewModel = mViewModel;
   }

   /**
    * type picks the lookup that dispatchByType runs later (1 recent periods, 2 current period, 3
    * period by lottery, 4 month list), and the three keys are passed through to it unchanged.
    */
   public final void fetchLotteryMaster(int type, final String key1, final String key2, final String key3) {
      // the master data is fetched again at most every five minutes
      if (cacheValid && (Calendar.getInstance().getTimeInMillis() - lastFetchMillis) < 300000L) {
         this.dispatchByType(type, key1, key2, key3);
      } else {
         RetrofitService service = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);

         try {
            HashMap<String, String> headerMap = RequestHeaders.factory.buildHeaders(this.context);
            headerMap.put("operation", "getLotteryMasterDataList");
            // Held in a Ref so the anonymous callback can read it; an absent or empty stored stamp
            // counts as a first load, which requests the full list without a stamp.
            final Ref.ObjectRef<String> lastUpdated = new Ref.ObjectRef<>();
            lastUpdated.element = SecureStorage.companion.getString(this.context, "lastUpdateLotteryMaster");
            boolean isFirstLoad = true;
            if (lastUpdated.element != null) {
               CharSequence stored = lastUpdated.element;
               if (stored.length() != 0) {
                  isFirstLoad = false;
               }
            }

            Call<DataListModel> request;
            if (isFirstLoad) {
               request = service.getLotteryMasterDataList(headerMap);
            } else {
               request = service.getLotteryMasterDataList(headerMap, lastUpdated.element);
            }

            // The call is asynchronous, so fetchLotteryMaster returns at once and the lookup runs
            // later from one of these callbacks.
            request.enqueue(new Callback<DataListModel>() {
               @Override
               public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                  if (response.body() != null) {
                     if (response.isSuccessful()) {
                        // Status code 10011 calls forceLogout with the server's message and
                        // returns without running any lookup.
                        if (TextUtils.equals(response.body().getResponseStatus().getCode(), "10011")) {
                           LotteryPeriodView view = LotteryMasterLoader.this.getViewModel();
                           view.forceLogout(response.body().getResponseStatus().getMessage());
                           return;
                        }
                     }

                     if (response.isSuccessful()) {
                        if (TextUtils.equals(response.body().getResponseStatus().getCode(), "00000")) {
                           boolean hasNewData = false;
                           // New data means the server's dateAsOf differs from the stored stamp
                           // and the list has at least one entry; an equal stamp or an empty list
                           // leaves the stored periods as they are.
                           if (!Objects.equals(lastUpdated.element, response.body().getResult().getDateAsOf())) {
                              if (response.body().getResult().getDataList() != null) {
                                 if (response.body().getResult().getDataList().size() > 0) {
                                    hasNewData = true;
                                 }
                              }
                           }

                           if (hasNewData) {
                              // lastFetchMillis is updated here, but cacheValid only turns true
                              // once onDataListSaved runs, so the five-minute shortcut applies
                              // only after a save in this process has finished.
                              LotteryMasterLoader.companion.updateLastFetch(Calendar.getInstance().getTimeInMillis());
                              LotteryMasterLoader loader = LotteryMasterLoader.this;
                              String dateAsOf = response.body().getResult().getDateAsOf();
                              // The lookup is deferred until both the clear and the insert
                              // transactions have completed, so it reads the new list.
                              loader.saveAndLoadDataList(dateAsOf, response.body().getResult().getDataList(), type, key1, key2, key3);
                              return;
                           }

                           LotteryMasterLoader.companion.updateLastFetch(Calendar.getInstance().getTimeInMillis());
                           LotteryMasterLoader.this.dispatchByType(type, key1, key2, key3);
                        } else {
                           // Any other status code, an unsuccessful response, a missing body or a
                           // network failure falls back to a lookup against the data already
                           // stored.
                           response.body().getResponseStatus();
                           LotteryMasterLoader.this.dispatchByType(type, key1, key2, key3);
                        }

                     } else {
                        response.body().getResponseStatus();
                        LotteryMasterLoader.this.dispatchByType(type, key1, key2, key3);
                     }
                  } else {
                     LotteryMasterLoader.this.dispatchByType(type, key1, key2, key3);
                  }
               }

               @Override
               public void onFailure(Call<DataListModel> call, Throwable t) {
                  LotteryMasterLoader.this.dispatchByType(type, key1, key2, key3);
               }
            });
         } catch (Exception e) {
            // An exception while building the service or headers is only printed; no lookup runs
            // and the view receives no callback.
            e.printStackTrace();
         }
      }
   }

   /**
    * Finds the stored period for the date given as year, month and day strings; non-numeric keys
    * make parseInt throw. Every period is copied out of Realm newest first so the realm can be
    * closed before scanning.
    */
   public final void selectCurrentPeriod(final String key1, final String key2, final String key3) {
      int monthInt = Integer.parseInt(key2);
      int yearInt = Integer.parseInt(key1);
      String[] sortFields = new String[]{"year", "month", "date"};
      Sort[] sortOrders = new Sort[]{Sort.DESCENDING, Sort.DESCENDING, Sort.DESCENDING};
      ArrayList<LotteryPeriod> results = new ArrayList<>();
      Realm realm = this.openRealm(this.context);
      results.addAll(realm.copyFromRealm(realm.where(LotteryPeriod.class).sort(sortFields, sortOrders).findAll()));
      realm.close();

      // The %d%02d%02d pattern yields a yyyymmdd number, so comparing the longs follows calendar
      // order; month 3 and day 9 become the digits 0309 after the year.
      String matchStr = String.format("%d%02d%02d", Arrays.copyOf(new Object[]{yearInt, monthInt, Integer.parseInt(key3)}, 3));
      long matchDate = Long.parseLong(matchStr);
      int lastIndex = kotlin.collections.CollectionsKt.getLastIndex(results);
      LotteryPeriod latestPeriod = null;
      if (lastIndex >= 0) {
         long pickDay = Long.MAX_VALUE;

         // An exact match is reported at once; otherwise pickDay shrinks to the smallest date not
         // earlier than matchDate, leaving latestPeriod as the nearest later period.
         for (int i = 0; i <= lastIndex; ++i) {
            LotteryPeriod p = results.get(i);
            Object[] parts = new Object[]{Integer.parseInt(p.getYear()), Integer.parseInt(p.getMonth()), Integer.parseInt(p.getDate())};
            String compareStr = String.format("%d%02d%02d", Arrays.copyOf(parts, 3));
            long compareDate = Long.parseLong(compareStr);
            if (compareDate == matchDate) {
               this.viewModel.onCurrentPeriod(p);
               return;
            }

            // otherwise keep the closest period on or after the requested date
            if (matchDate <= compareDate && compareDate < pickDay) {
               pickDay = compareDate;
               latestPeriod = p;
            }
         }
      }

      // When no date falls on or after the request, the first entry of results is used, if there
      // is one.
      if (latestPeriod != null) {
         // results runs newest first, so the fallback at index 0 is the latest stored period; with
         // an empty table the view gets no callback.
         this.viewModel.onCurrentPeriod(latestPeriod);
      } else if (!results.isEmpty()) {
         this.viewModel.onCurrentPeriod(results.get(0));
      }
   }

   /**
    * Builds up to three periods around the selected date for onGetLast3, either directly or, when
    * the selected date is today and today has a stored period, after PeriodCheckCallback has asked
    * the server through checkAnnounce. The realm opened here stays open for the second query in
    * the else branch and is closed on both branches.
    */
   public final void loadRecentPeriods(final String key1, final String key2, final String key3) {
      final Ref.ObjectRef<LotteryPeriod> todayPeriod = new Ref.ObjectRef<>();
      int monthInt = Integer.parseInt(key2);
      int yearInt = Integer.parseInt(key1);
      String[] sortFields = new String[]{"year", "month", "date"};
      Sort[] sortOrders = new Sort[]{Sort.DESCENDING, Sort.DESCENDING, Sort.DESCENDING};
      ArrayList<LotteryPeriod> results = new ArrayList<>();
      Realm realm = this.openRealm(this.context);
      results.addAll(realm.copyFromRealm(realm.where(LotteryPeriod.class).sort(sortFields, sortOrders).findAll()));

      Calendar now = Calendar.getInstance();
      String todayStr = String.format("%d%02d%02d", Arrays.copyOf(new Object[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)}, 3));
      long today = Long.parseLong(todayStr);
      String twoYearsAgoStr = String.format("%d%02d%02d", Arrays.copyOf(new Object[]{now.get(Calendar.YEAR) - 2, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)}, 3));
      long twoYearsAgo = Long.parseLong(twoYearsAgoStr);
      // Unlike today and twoYearsAgo, selectedDate and each periodDate join the raw strings
      // without padding, so they line up with the padded values only when month and day are
      // two-digit strings, as the next-month query's %02d also expects.
      long selectedDate = Long.parseLong(key1 + key2 + key3);

      // up to three periods of the last two years, newest first, up to the selected date
      ArrayList<LotteryPeriod> recent = new ArrayList<>();
      // results runs newest first, so the first three periods inside the window are the three
      // latest on or before the selected date; today's own period is held apart in todayPeriod
      // instead.
      for (LotteryPeriod p : results) {
         long periodDate = Long.parseLong(p.getYear() + p.getMonth() + p.getDate());
         if (periodDate == today && today == selectedDate) {
            todayPeriod.element = p;
         } else if (twoYearsAgo <= periodDate && periodDate <= selectedDate && recent.size() < 3) {
            recent.add(p);
         }
      }

      final Ref.ObjectRef<String> shownDate = new Ref.ObjectRef<>();
      shownDate.element = key3;
      final Ref.ObjectRef<String> shownMonth = new Ref.ObjectRef<>();
      shownMonth.element = key2;
      final Ref.ObjectRef<String> shownYear = new Ref.ObjectRef<>();
      shownYear.element = key1;
      // The shown date defaults to the keys and switches to the newest collected period when there
      // is one.
      if (recent.size() > 0) {
         shownDate.element = String.valueOf(recent.get(0).getDate());
         shownMonth.element = String.valueOf(recent.get(0).getMonth());
         shownYear.element = String.valueOf(recent.get(0).getYear());
      }

      // The realm can be closed before the request because the callback reads only the detached
      // copies in recent and todayPeriod.
      if (todayPeriod.element != null) {
         realm.close();
         RetrofitService service = ApiClient.factory.createRetrofit(this.context).create(RetrofitService.class);

         try {
            HashMap<String, String> headerMap = RequestHeaders.factory.buildHeaders(this.context);
            headerMap.put("operation", "checkAnnounce");
            // PeriodCheckCallback calls onGetLast3 itself, so this branch returns without reaching
            // the final callback below.
            service.getCheckAnnounceLottery(headerMap).enqueue(new PeriodCheckCallback(recent, todayPeriod, this, shownDate, shownMonth, shownYear));
            return;
         } catch (Exception e) {
            // If enqueueing throws, the list is reported with the newest entry's date; when any of
            // those fields is null, control falls through to the final onGetLast3 with the shown
            // values.
            if (recent.get(0).getMonth() != null && recent.get(0).getDate() != null && recent.get(0).getYear() != null) {
               this.viewModel.onGetLast3(recent, recent.get(0).getDate(), recent.get(0).getMonth(), recent.get(0).getYear());
               return;
            }
         }
      } else {
         // periods of the selected and the following month after the selected date go in front
         int nextMonth = monthInt == 12 ? 1 : monthInt + 1;
         // December rolls over: a month key of 12 gives next month 01 in the year after key1.
         int nextYear = monthInt == 12 ? yearInt + 1 : yearInt;
         String[] ascFields = new String[]{"year", "month", "date"};
         Sort[] ascOrders = new Sort[]{Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING};
         ArrayList<LotteryPeriod> following = new ArrayList<>();
         // Matches periods of the selected month and year or of the following month and year by
         // exact string equality; the ascending sort makes the loop meet earlier dates first.
         RealmQuery<LotteryPeriod> query = realm.where(LotteryPeriod.class).beginGroup().beginGroup().equalTo("month", key2).and().equalTo("year", key1).endGroup().or().beginGroup();
         String nextMonthStr = String.format("%02d", Arrays.copyOf(new Object[]{nextMonth}, 1));
         RealmQuery<LotteryPeriod> monthQuery = query.equalTo("month", nextMonthStr).and();
         String nextYearStr = String.format("%d", Arrays.copyOf(new Object[]{nextYear}, 1));
         following.addAll(realm.copyFromRealm(monthQuery.equalTo("year", nextYearStr).endGroup().endGroup().sort(ascFields, ascOrders).findAll()));
         realm.close();

         // Each later period is inserted at index 0 until the list holds three, so later ones end
         // up in front; with one earlier entry and later days 15, 20 and 25, day 15 then day 20
         // are added, giving 20, 15, earlier.
         for (LotteryPeriod p : following) {
            long periodDate = Long.parseLong(p.getYear() + p.getMonth() + p.getDate());
            if (periodDate == today && periodDate == selectedDate || periodDate <= selectedDate || recent.size() >= 3) {
               continue;
            }
            recent.add(0, p);
         }
      }

      this.viewModel.onGetLast3(recent, shownDate.element, shownMonth.element, shownYear.element);
   }

   public final LotteryPeriodView getViewModel() {
      return this.viewModel;
   }

   /**
    * Treats key1 as a year number and key2 as a lottery number, and searches the stored periods
    * whose year string equals key1 plus 1957, so a key1 of 10 queries year "1967".
    */
   public final void selectPeriodByLottery(String key1, String key2, String key3) {
      int year = Integer.parseInt(key1);
      int lottery = Integer.parseInt(key2);
      ArrayList<LotteryPeriod> results = new ArrayList<>();
      Realm realm = this.openRealm(this.context);
      List<LotteryPeriod> found = realm.copyFromRealm(realm.where(LotteryPeriod.class).equalTo("year", String.valueOf(year + 1957)).findAll());
      realm.close();
      results.addAll(found);
      if (!results.isEmpty()) {
         LotteryPeriod periodModel = null;
         int i = 0;
         int size = results.size();

         // Every record is checked, so when several contain the number the last one in query order
         // wins.
         while(i < size) {
            LotteryPeriod r = results.get(i);
            RealmList<Integer> periods = r.getPeriod();
            if (periods.contains(lottery)) {
               periodModel = r;
            }

            ++i;
         }

         // A match goes to onPeriodByLottery with key3 passed through; an empty year or no match
         // reports the format_lottery string through onError.
         if (periodModel != null) {
            this.viewModel.onPeriodByLottery(periodModel, key3);
            return;
         }
      }

      LotteryPeriodView view = this.viewModel;
      String message = this.context.getString(R.string.format_lottery);
      view.onError(message, "");
   }

   /**
    * Lists every stored period whose month and year strings equal key2 and key1 exactly, in the
    * order Realm returns them since no sort is applied, and passes the list to onGetMonth even
    * when it is empty.
    */
   public final void loadMonthPeriods(final String key1, final String key2) {
      ArrayList<LotteryPeriod> results = new ArrayList<>();
      Realm realm = this.openRealm(this.context);
      results.addAll(realm.copyFromRealm(realm.where(LotteryPeriod.class).beginGroup().equalTo("month", key2).and().equalTo("year", key1).endGroup().findAll()));
      realm.close();
      new ArrayList<>();
      if (!results.isEmpty()) {
         Calendar calendar = Calendar.getInstance();
         if (Integer.parseInt(key2) == calendar.get(2) + 1 && Integer.parseInt(key1) == calendar.get(1)) {
            for (LotteryPeriod period : results) {
            }
         }
      }

      this.viewModel.onGetMonth(results);
   }

   /**
    * Inserts dataList in a background Realm transaction; the realm opened here must stay open
    * until the transaction ends, so each result callback closes it. Success stores lastUpdated and
    * sets cacheValid before the lookup, while failure runs the lookup on the old data without
    * touching either.
    */
   public final void saveDataListAsync(final String lastUpdated, final ArrayList<LotteryPeriod> dataList, final int type, final String key1, final String key2, final String key3) {
      final Realm realm = this.openRealm(this.context);
      Realm.Transaction transaction = r -> writeDataList(dataList, r);
      realm.executeTransactionAsync(transaction, () -> onDataListSaved(realm, this, lastUpdated, type, key1, key2, key3), error -> onDataListSaveFailed(realm, this, type, key1, key2, key3, error));
   }

   /**
    * First deletes every stored LotteryPeriod, then on success or failure alike hands dataList to
    * saveDataListAsync, so once both steps succeed the table holds exactly the received list, even
    * when it came from a request sent with a stamp.
    */
   public final void saveAndLoadDataList(final String lastUpdated, final ArrayList<LotteryPeriod> dataList, final int type, final String key1, final String key2, final String key3) {
      final Realm realm = this.openRealm(this.context);
      realm.executeTransactionAsync(r -> clearLotteryPeriods(r), () -> onPeriodsCleared(realm, this, lastUpdated, dataList, type, key1, key2, key3), error -> onPeriodsClearFailed(realm, this, lastUpdated, dataList, type, key1, key2, key3, error));
   }

   /**
    * Any type outside 1 to 4 runs nothing, and type 4 ignores key3.
    */
   public final void dispatchByType(int type, String key1, String key2, String key3) {
      switch(type) {
      case 1:
         this.loadRecentPeriods(key1, key2, key3);
         break;
      case 2:
         this.selectCurrentPeriod(key1, key2, key3);
         break;
      case 3:
         this.selectPeriodByLottery(key1, key2, key3);
         break;
      case 4:
         this.loadMonthPeriods(key1, key2);
      }

   }

   public static void onPeriodsCleared(Realm realm, LotteryMasterLoader loader, String lastUpdated, ArrayList dataList, int type, String key1, String key2, String key3) {
      persistAndReload(realm, loader, lastUpdated, dataList, type, key1, key2, key3);
   }

   /**
    * The clear error is not inspected; the insert still goes ahead.
    */
   public static void onPeriodsClearFailed(Realm realm, LotteryMasterLoader loader, String lastUpdated, ArrayList dataList, int type, String key1, String key2, String key3, Throwable error) {
      persistAndReloadError(realm, loader, lastUpdated, dataList, type, key1, key2, key3, error);
   }

   public static final void setLastFetchMillis(long timeMillis) {
      lastFetchMillis = timeMillis;
   }

   /**
    * Runs inside the transaction started by saveDataListAsync; insert adds the objects without
    * returning managed copies.
    */
   public static final void writeDataList(ArrayList dataList, Realm realm) {
      realm.insert(dataList);
   }

   /**
    * Closes the realm opened by saveDataListAsync, then saves the stamp that the next
    * fetchLotteryMaster sends with its request.
    */
   public static final void onDataListSaved(Realm realm, LotteryMasterLoader loader, String lastUpdated, int type, String key1, String key2, String key3) {
      realm.close();
      SecureStorage.companion.putString(loader.context, "lastUpdateLotteryMaster", lastUpdated);
      cacheValid = true;
      loader.dispatchByType(type, key1, key2, key3);
   }

   public static final void onDataListSaveFailed(Realm realm, LotteryMasterLoader loader, int type, String key1, String key2, String key3, Throwable error) {
      realm.close();
      loader.dispatchByType(type, key1, key2, key3);
   }

   public static final void clearLotteryPeriods(Realm realm) {
      realm.where(LotteryPeriod.class).findAll().deleteAllFromRealm();
   }

   /**
    * Both this and persistAndReloadError close the realm from the clear step before
    * saveDataListAsync opens another for the insert.
    */
   public static final void persistAndReload(Realm realm, LotteryMasterLoader loader, String lastUpdated, ArrayList dataList, int type, String key1, String key2, String key3) {
      realm.close();
      loader.saveDataListAsync(lastUpdated, dataList, type, key1, key2, key3);
   }

   public static final void persistAndReloadError(Realm realm, LotteryMasterLoader loader, String lastUpdated, ArrayList dataList, int type, String key1, String key2, String key3, Throwable error) {
      realm.close();
      loader.saveDataListAsync(lastUpdated, dataList, type, key1, key2, key3);
   }

   /**
    * Static holder exposed as LotteryMasterLoader.companion; updateLastFetch forwards to
    * setLastFetchMillis.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final void updateLastFetch(long timeMillis) {
         LotteryMasterLoader.setLastFetchMillis(timeMillis);
      }
   }
}
