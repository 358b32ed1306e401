/*
 * Holds a timeline header's date as a Calendar together with the text to display, and reports a
 * fixed timeline type that separates headers from other TimelineItem rows. The date is set at
 * construction. The text must be set with setHeaderText before getHeaderText is read, or that
 * getter throws.
 */
package com.zendatec.ui.rebuildgallery;

import com.zendatec.model.TimelineItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class TimelineHeaderModel implements TimelineItem {

    public String headerText;
    public Calendar calendar;

    /**
     * dateTime is in epoch milliseconds and is read in the default time zone, so 0 falls on 1
     * January 1970 only where that zone is UTC.
     */
    public TimelineHeaderModel(long dateTime){
        this.calendar = new GregorianCalendar();
        getCalendar().setTimeInMillis(dateTime);
    }

    @Override
    public int getTimelineType() {
        // Every header returns the same value, whatever its date or text.
        return 101;
    }

    public final String getHeaderText() {
        String str = this.headerText;
        if (str != null) {
            return str;
        }
        // Reached only when setHeaderText has never been called on this instance.
        Intrinsics.throwUninitializedPropertyAccessException("headerText");
        throw null;
    }

    public final void setHeaderText(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.headerText = str;
    }

    public final Calendar getCalendar() {
        Calendar calendar = this.calendar;
        if (calendar != null) {
            return calendar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("calendar");
        throw null;
    }

    public final void setCalendar(Calendar calendar){
        Intrinsics.checkNotNullParameter(calendar,"<set-?>");
        this.calendar = calendar;
    }

}
