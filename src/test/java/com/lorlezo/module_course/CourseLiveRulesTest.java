/*
 * Plain JUnit tests, with no app or server, of the live lists' grouping and sorting.
 * LiveDateGroupKeyFunction maps a start time in seconds to a ten-character day key, and
 * ItemCourseLiveDateSortComparator compares start times as numbers.
 */
package com.lorlezo.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate;
import com.lorlezo.module_course.presenter.ItemCourseLiveDateSortComparator;
import com.lorlezo.module_course.presenter.LiveDateGroupKeyFunction;
import org.junit.Test;

/** The live lists' rules: start times in seconds group by day and sort as numbers, lessons without one last. */
public class CourseLiveRulesTest {
    /**
     * Builds an item with only its start time set.
     */
    private static ItemCourseLiveDate live(String started) {
        ItemCourseLiveDate item = new ItemCourseLiveDate();
        item.setStarted(started);
        return item;
    }

    @Test
    public void startTimesGroupByDayAndSortAsNumbers() {
        long morning = 1797152400L; // a morning, 09:00 UTC
        String sameDay = LiveDateGroupKeyFunction.INSTANCE.apply(live(String.valueOf(morning + 60)));
        assertEquals(10, sameDay.length());
        // One minute later keeps the same key; 86400 s, one day, later changes it.
        assertEquals(sameDay, LiveDateGroupKeyFunction.INSTANCE.apply(live(String.valueOf(morning))));
        assertNotEquals(sameDay, LiveDateGroupKeyFunction.INSTANCE.apply(live(String.valueOf(morning + 86400))));
        assertEquals("", LiveDateGroupKeyFunction.INSTANCE.apply(live("")));

        ItemCourseLiveDateSortComparator order = new ItemCourseLiveDateSortComparator();
        // As text, "999999999" would sort after "1000000000" because '9' > '1'; as numbers it
        // comes first.
        assertTrue(order.compare(live("999999999"), live("1000000000")) < 0); // not as text
        assertTrue(order.compare(live(""), live("1000000000")) > 0);
    }
}
