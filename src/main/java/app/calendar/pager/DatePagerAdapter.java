/*
 * Builds a pager page for each of up to three lottery periods and lets callers read a title and
 * subtitle from a page, or push a new date into it. getItem maps a page position to a list index
 * and parses that period's year, month and date strings to ints. It asks isDateEligible whether
 * that date falls on or after a fixed cutoff, then hands the strings and the flag to the prize
 * fragment factory. getFragmentTitle, getFragmentSubtitle and updateFragmentDate read the fragment
 * that getItem stored, so each throws if the pager has not yet built that position.
 */
package app.calendar.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.api.model.LotteryPeriod;
import app.prize.PrizeFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Pages over at most three periods, in reverse list order (the last page shows the first one). Each built fragment is kept per
 * position for later title, subtitle and refresh calls.
 */
public final class DatePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Holds the fragment getItem built for any position other than 0 or 1, which is position 2
	 * because getCount never exceeds three.
	 */
	public PrizeFragment thirdFragment;

	public PrizeFragment firstFragment;

	public PrizeFragment secondFragment;

	/**
	 * getCount reads this public list on every call, so the page count follows later changes to
	 * it, and a null list gives zero pages.
	 */
	public ArrayList<LotteryPeriod> masterDataList;

	public FragmentManager fragmentManager;

	public DatePagerAdapter(
		FragmentManager manager,
		ArrayList<LotteryPeriod> data
	) {
		super(manager);
		Intrinsics.checkNotNullParameter(manager, "manager");
		Intrinsics.checkNotNullParameter(data, "masterDataList");
		this.fragmentManager = manager;
		this.masterDataList = data;
	}

	@Override
	public int getCount() {
		ArrayList<LotteryPeriod> list = this.masterDataList;
		if (list == null) {
			return 0;
		} else {
			// Caps the page count at three: five periods give 3 pages and two periods give 2.
			return list.size() >= 3 ? 3 : this.masterDataList.size();
		}
	}

	@Override
	public Fragment getItem(int position) {
		PrizeFragment fragment;
		// Position 0 fills firstFragment, 1 fills secondFragment and anything else fills
		// thirdFragment; all three branches build the fragment the same way.
		if (position != 0) {
			if (position != 1) {
				PrizeFragment.Factory factory = PrizeFragment.Factory;
				ArrayList<LotteryPeriod> periods = this.masterDataList;
				// Reverse mapping: the last position reads index 0, so with three periods position 0
				// reads index 2 and with two it reads index 1.
				int index = getCount() - 1 - position;
				String year = periods.get(index).getYear();
				// Each of year, month and date must be non-null here, or checkNotNull throws and
				// getItem fails for this position.
				Intrinsics.checkNotNull(year);
				String month = this.masterDataList.get(index).getMonth();
				Intrinsics.checkNotNull(month);
				String date = this.masterDataList.get(index).getDate();
				Intrinsics.checkNotNull(date);
				String yearText = this.masterDataList.get(index).getYear();
				int yearValue = 0;
				if (yearText != null) {
					// Integer.parseInt throws NumberFormatException on non-numeric text such as
					// "12a", and that exception leaves getItem.
					yearValue = Integer.parseInt(yearText);
				}

				String monthText = this.masterDataList.get(index).getMonth();
				int monthValue = 0;
				if (monthText != null) {
					monthValue = Integer.parseInt(monthText);
				}

				String dateText = this.masterDataList.get(index).getDate();
				int dateValue = 0;
				if (dateText != null) {
					dateValue = Integer.parseInt(dateText);
				}

				// The factory gets the original strings, so a month of "03" stays "03"; the parsed
				// ints only decide the eligibility flag.
				fragment = factory.newInstance(
						year,
						month,
						date,
						this.isDateEligible(yearValue, monthValue, dateValue)
				);
				this.thirdFragment = fragment;
			} else {
				PrizeFragment.Factory factory = PrizeFragment.Factory;
				ArrayList<LotteryPeriod> periods = this.masterDataList;
				int index = getCount() - 1 - position;
				String year = periods.get(index).getYear();
				Intrinsics.checkNotNull(year);
				String month = this.masterDataList.get(index).getMonth();
				Intrinsics.checkNotNull(month);
				String date = this.masterDataList.get(index).getDate();
				Intrinsics.checkNotNull(date);
				String yearText = this.masterDataList.get(index).getYear();
				int yearValue = 0;
				if (yearText != null) {
					yearValue = Integer.parseInt(yearText);
				}

				String monthText = this.masterDataList.get(index).getMonth();
				int monthValue = 0;
				if (monthText != null) {
					monthValue = Integer.parseInt(monthText);
				}

				String dateText = this.masterDataList.get(index).getDate();
				int dateValue = 0;
				if (dateText != null) {
					dateValue = Integer.parseInt(dateText);
				}

				fragment = factory.newInstance(
						year,
						month,
						date,
						this.isDateEligible(yearValue, monthValue, dateValue)
				);
				this.secondFragment = fragment;
			}
		} else {
			PrizeFragment.Factory factory = PrizeFragment.Factory;
			ArrayList<LotteryPeriod> periods = this.masterDataList;
			int index = getCount() - 1 - position;
			String year = periods.get(index).getYear();
			Intrinsics.checkNotNull(year);
			String month = this.masterDataList.get(index).getMonth();
			Intrinsics.checkNotNull(month);
			String date = this.masterDataList.get(index).getDate();
			Intrinsics.checkNotNull(date);
			String yearText = this.masterDataList.get(index).getYear();
			int yearValue = 0;
			if (yearText != null) {
				yearValue = Integer.parseInt(yearText);
			}

			String monthText = this.masterDataList.get(index).getMonth();
			int monthValue = 0;
			if (monthText != null) {
				monthValue = Integer.parseInt(monthText);
			}

			String dateText = this.masterDataList.get(index).getDate();
			int dateValue = 0;
			if (dateText != null) {
				dateValue = Integer.parseInt(dateText);
			}

			fragment = factory.newInstance(
					year,
					month,
					date,
					this.isDateEligible(yearValue, monthValue, dateValue)
			);
			this.firstFragment = fragment;
		}

		Intrinsics.checkNotNull(fragment);
		return fragment;
	}

	/** A page past the end of a list that has shrunk is removed from the pager. */
	@Override
	public int getItemPosition(Object object) {
		// When the list drops to one period, both the second and third fragments are removed; the
		// first fragment always stays.
		return object == this.thirdFragment && getCount() < 3 || object == this.secondFragment && getCount() < 2 ? POSITION_NONE : POSITION_UNCHANGED;
	}

	/**
	 * Returns whatever trackPdfClick returns on the stored fragment; the position-to-slot mapping
	 * matches getItem.
	 */
	public final String getFragmentTitle(int position) {
		PrizeFragment fragment;
		if (position != 0) {
			if (position != 1) {
				fragment = this.thirdFragment;
			} else {
				fragment = this.secondFragment;
			}
		} else {
			fragment = this.firstFragment;
		}

		Intrinsics.checkNotNull(fragment);
		return fragment.trackPdfClick();
	}

	public final String getFragmentSubtitle(int position) {
		PrizeFragment fragment;
		if (position != 0) {
			if (position != 1) {
				fragment = this.thirdFragment;
			} else {
				fragment = this.secondFragment;
			}
		} else {
			fragment = this.firstFragment;
		}

		Intrinsics.checkNotNull(fragment);
		return fragment.trackYoutubeClick();
	}

	/**
	 * Month arrives 1-based (1 to 12), and Calendar wants 0-based, hence month - 1; with the
	 * default lenient Calendar, month 13 rolls into January of the next year.
	 */
	public final boolean isDateEligible(int year, int month, int date) {
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.set(year, month - 1, date);

		Calendar threshold = Calendar.getInstance();
		// Calendar months are 0-based, so 10 here is Calendar.NOVEMBER.
		threshold.set(2024, 10, 1);

		// True when the given date is not earlier than the threshold; both Calendars keep the
		// current time of day from getInstance.
		return selectedDate.before(threshold) == false;
	}

	public final void updateFragmentDate(
		int position,
		String year,
		String month,
		String date
	) {
		Intrinsics.checkNotNullParameter(year, "year");
		Intrinsics.checkNotNullParameter(month, "month");
		Intrinsics.checkNotNullParameter(date, "date");
		PrizeFragment fragment;
		if (position != 0) {
			if (position != 1) {
				fragment = this.thirdFragment;
			} else {
				fragment = this.secondFragment;
			}
		} else {
			fragment = this.firstFragment;
		}

		Intrinsics.checkNotNull(fragment);
		// The new strings go to refresh unchanged; each must parse as an int, or
		// NumberFormatException is thrown before refresh runs.
		fragment.refresh(year, month, date, this.isDateEligible(
				Integer.parseInt(year),
				Integer.parseInt(month),
				Integer.parseInt(date)
		));
	}
}
