/*
 * Decides whether enough minutes have passed since a per-feature timestamp kept in AppInfo, and
 * adds two date helpers. CheckRotain reads the saved millisecond string for a type code. On first
 * use it records the current time through FirstTimeSaver. Otherwise it compares elapsed whole
 * minutes with a threshold. The type constants are shared with FirstTimeSaver, which uses the same
 * codes to pick the slot to write.
 */
package com.zendatec.utils;

import android.util.Log;

import com.zendatec.core.AppInfo;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class TimeUnitUtils {

	public static final Companion Companion = new Companion(null);
	public static final String TAG = "TimeUnitUtils";
	/**
	 * An unrecognized code makes CheckRotain read the purchase-check slot, while FirstTimeSaver
	 * writes nothing for it.
	 */
	public static final int CheckPurchase = -66;
	public final static int CheckRemoteConfig = -67;
	public final static int NavigateTopurchase = -68;
	public final static int ShowRateUS = -69;
	public final static int ChecklatestMarketDataset = -70;

	/**
	 * Returns (due, now in ms). The first call for a type stores now and returns true. Later calls
	 * return true only when elapsed minutes strictly exceed targetMinutes: saved 0 and now
	 * 3,600,000 gives 60, due for target 59 but not 60. The saved time is not advanced here.
	 */
	public final Pair<Boolean, Long> CheckRotain(int type, int targetMinutes) {
		Calendar calendar = Calendar.getInstance();
		Intrinsics.checkNotNullExpressionValue(calendar, "Calendar.getInstance()");
		Date currentTime = calendar.getTime();
		Intrinsics.checkNotNullExpressionValue(currentTime, "Calendar.getInstance().time");

		String savedTime;

		AppInfo info = AppInfo.INSTANCE;
		switch (type){
			case CheckRemoteConfig: savedTime = info.getRemoteConfigCheck();
				break;
			case ChecklatestMarketDataset: savedTime = info.getChecklatestMarketDataset();
				break;
			case ShowRateUS: savedTime = info.getShowRateus();
				break;
			case NavigateTopurchase: savedTime = info.getNavigateTopurchaseCheck();

				break; default: savedTime = info.getPurchaseCheck();

		}

		boolean isFirstTime;
		long seconds = currentTime.getTime();
		Function1<String, Object> saveFirstTime = new FirstTimeSaver(type);

		if (savedTime == null || StringsKt.isBlank(savedTime)) {
			saveFirstTime.invoke(String.valueOf(currentTime.getTime()));

			isFirstTime = true;
		} else {
			// falls back to the current time when the saved value is not a number
			Long previousTimeInMillis = StringsKt.toLongOrNull(savedTime);
			seconds = previousTimeInMillis != null ? previousTimeInMillis.longValue() : currentTime.getTime();
			isFirstTime = false;
		}

		// A non-numeric saved value leaves seconds equal to now, so the difference is 0 and a
		// non-negative target reports not due.
		long diffMillis = currentTime.getTime() - seconds;
		// toMinutes truncates, so 119,999 ms counts as 1 minute. A saved time in the future gives
		// a negative value.
		long diffSeconds = TimeUnit.MILLISECONDS.toMinutes(diffMillis);
		Log.i(TAG, "CheckRotain: diffInMin "+diffSeconds);

		if (isFirstTime) {
			return new Pair<>(isFirstTime, currentTime.getTime());
		} else {
			return new Pair<>(diffSeconds> targetMinutes,  currentTime.getTime());
		}
	}



	public final Date addMinutesToDate(int minutes, Date beforeTime) {
		Intrinsics.checkNotNullParameter(beforeTime, "beforeTime");
		long curTimeInMs = beforeTime.getTime();
		// Casting to long before multiplying by 60000 keeps large minute counts from overflowing
		// int. Negative minutes move the date backwards.
		return new Date(curTimeInMs + ((long) minutes * 60000));
	}

	public final String convertLongToTime(long time) {
		Date date = new Date(time);
		// hh with aa gives a 12-hour clock plus an AM/PM marker, in the default locale and time
		// zone. A fresh formatter per call avoids sharing SimpleDateFormat, which is not
		// thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd hh:mm aa");
		String formatted = format.format(date);
		Intrinsics.checkNotNullExpressionValue(formatted, "format.format(date)");
		return formatted;
	}

	public static final class Companion {
		private Companion() {}

		public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker  marker) {
			this();
		}
	}
}
