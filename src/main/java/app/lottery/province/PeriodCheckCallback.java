/*
 * Finishes loadRecentPeriods when the selected date is today and a period is stored for today, by
 * taking the checkAnnounce answer and deciding whether today's period joins the recent list. With
 * status code 00000 and a non-zero result status, today's period goes to the front and the last
 * entry is dropped; any other answer or a failure leaves the list as loadRecentPeriods built it.
 * Each path then calls onGetLast3 once, labelled with the first entry's date, month and year when
 * all three are set, or else with the fallback values from the loader.
 */
package app.lottery.province;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.collections.CollectionsKt;

import app.api.model.AnnounceLotteryModel;
import app.api.model.LotteryPeriod;
import app.api.model.LotteryPeriodView;

public final class PeriodCheckCallback implements Callback<AnnounceLotteryModel> {
   public final ArrayList<LotteryPeriod> recentPeriods;
   /**
    * The Ref wrappers are the same objects filled in by loadRecentPeriods, read here only after
    * the request completes.
    */
   public final Ref.ObjectRef<LotteryPeriod> todayPeriod;
   public final LotteryMasterLoader loader;
   public final Ref.ObjectRef<String> fallbackDate;
   public final Ref.ObjectRef<String> fallbackMonth;
   public final Ref.ObjectRef<String> fallbackYear;

   public PeriodCheckCallback(ArrayList<LotteryPeriod> recentPeriods, Ref.ObjectRef<LotteryPeriod> todayPeriod, LotteryMasterLoader loader, Ref.ObjectRef<String> fallbackDate, Ref.ObjectRef<String> fallbackMonth, Ref.ObjectRef<String> fallbackYear) {
      this.recentPeriods = recentPeriods;
      this.todayPeriod = todayPeriod;
      this.loader = loader;
      this.fallbackDate = fallbackDate;
      this.fallbackMonth = fallbackMonth;
      this.fallbackYear = fallbackYear;
   }

   @Override
   public void onResponse(Call<AnnounceLotteryModel> call, Response<AnnounceLotteryModel> response) {
      boolean isLat = false;
      if (response.isSuccessful()) {
         if (response.body().getResponseStatus().getCode().equals("00000")) {
            if (response.body().getResult().getStatus() != 0) {
               isLat = true;
            }

            if (isLat) {
               // today's period takes the place of the last entry
               ArrayList<LotteryPeriod> list = this.recentPeriods;
               // Removing the last index first keeps the list at its previous size once today's
               // period is added.
               list.remove(CollectionsKt.getLastIndex(list));
               this.recentPeriods.add(0, this.todayPeriod.element);
            }

            // The label is taken from the current first entry, which after the swap is today's
            // period.
            if (this.recentPeriods.get(0).getMonth() != null && this.recentPeriods.get(0).getDate() != null && this.recentPeriods.get(0).getYear() != null) {
               this.loader.getViewModel().onGetLast3(this.recentPeriods, this.recentPeriods.get(0).getDate(), this.recentPeriods.get(0).getMonth(), this.recentPeriods.get(0).getYear());
            } else {
               this.loader.getViewModel().onGetLast3(this.recentPeriods, this.fallbackDate.element, this.fallbackMonth.element, this.fallbackYear.element);
            }

            return;
         }
      }

      // Reached when the response is unsuccessful or carries another code; the list is reported
      // unchanged, without today's period.
      if (this.recentPeriods.get(0).getMonth() != null && this.recentPeriods.get(0).getDate() != null && this.recentPeriods.get(0).getYear() != null) {
         LotteryPeriodView view = this.loader.getViewModel();
         ArrayList<LotteryPeriod> list = this.recentPeriods;
         String date = this.recentPeriods.get(0).getDate();
         String month = this.recentPeriods.get(0).getMonth();
         String year = this.recentPeriods.get(0).getYear();
         view.onGetLast3(list, date, month, year);
      } else {
         this.loader.getViewModel().onGetLast3(this.recentPeriods, this.fallbackDate.element, this.fallbackMonth.element, this.fallbackYear.element);
      }
   }

   @Override
   public void onFailure(Call<AnnounceLotteryModel> call, Throwable t) {
      // A network failure reports the list as built, without today's period.
      if (this.recentPeriods.get(0).getMonth() != null && this.recentPeriods.get(0).getDate() != null && this.recentPeriods.get(0).getYear() != null) {
         LotteryPeriodView view = this.loader.getViewModel();
         ArrayList<LotteryPeriod> list = this.recentPeriods;
         String date = this.recentPeriods.get(0).getDate();
         String month = this.recentPeriods.get(0).getMonth();
         String year = this.recentPeriods.get(0).getYear();
         view.onGetLast3(list, date, month, year);
      } else {
         this.loader.getViewModel().onGetLast3(this.recentPeriods, this.fallbackDate.element, this.fallbackMonth.element, this.fallbackYear.element);
      }
   }
}
