/*
 * Exercises SlidingTabStrip and LimitTimeBar, each built directly on the application context, and
 * records every listener report as a string. For the strip it pins that filling and styling are
 * silent and that every tap reports, repeats included. For the time bar it pins that the flagged
 * default event starts current and that tapping the current event is silent. It also pins how the
 * current item is chosen when the list is replaced by a shorter one.
 */
package com.lanvotra.flash.android.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.lanvotra.flash.android.AppTestRunner;
import com.lanvotra.flash.android.core.datastruct.CategoryMeta;
import com.lanvotra.flash.android.core.datastruct.GrabEventMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The two bars of the limit pages: what reports a reload and what only shows. */
@RunWith(AppTestRunner.class)
public class LimitBarsTest {

    @Test
    public void onlyTapsReportAndTheEventBarReportsChangesOnly() {
        // category strip: setTabs and setSelectedTextColor report nothing; every tap reports, also on the selected tab
        final List<String> reports = new ArrayList<String>();
        SlidingTabStrip strip = new SlidingTabStrip(RuntimeEnvironment.getApplication());
        // Each report reads "position sameTab".
        strip.setOnTabChangedListener((position, sameTab) -> reports.add(position + " " + sameTab));
        List<CategoryMeta> categories = new ArrayList<CategoryMeta>();
        for (String name : Arrays.asList("全部", "连衣裙", "护肤")) {
            CategoryMeta meta = new CategoryMeta();
            meta.setName(name);
            categories.add(meta);
        }
        strip.setTabs(categories);
        strip.setSelectedTextColor(0);
        assertTrue(reports.isEmpty());
        // The tab views are the children of the strip's first child.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        tabs.getChildAt(2).performClick();
        tabs.getChildAt(2).performClick();
        // Both taps report sameTab true, the first as well as the repeat.
        assertEquals(Arrays.asList("2 true", "2 true"), reports);
        // The tapped tab becomes the only selected one.
        assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(0).isSelected());

        // event bar: the "default" event starts selected; a tap on it reports nothing, another event reports
        reports.clear();
        LimitTimeBar bar = new LimitTimeBar(RuntimeEnvironment.getApplication());
        bar.setOnLimitBarChangedListener((view, index) -> reports.add("event " + index));
        List<GrabEventMeta> events = new ArrayList<GrabEventMeta>();
        for (int i = 0; i < 3; i++) {
            GrabEventMeta meta = new GrabEventMeta();
            // Each event gets its own start time.
            meta.setStartDate("2024-05-01 1" + i + ":00:00");
            // Only event 1 is flagged as the default.
            meta.setDefaultEventId(i == 1 ? 1 : 0);
            events.add(meta);
        }
        bar.setLimitBar(events);
        // The flagged default becomes current when the bar is filled.
        assertEquals(1, bar.getCurrentItem());
        // Tapping the current event reports nothing. Tapping event 0 reports its index.
        bar.getChildAt(1).performClick();
        bar.getChildAt(0).performClick();
        assertEquals(Arrays.asList("event 0"), reports);
        assertTrue(bar.getChildAt(0).isSelected() && !bar.getChildAt(1).isSelected());

        // a shorter list with no default event, after the last event was current, selects its first event
        events.get(2).setDefaultEventId(1);
        bar.setLimitBar(events);
        bar.setLimitBar(events.subList(0, 1));
        assertEquals(0, bar.getCurrentItem());
        assertTrue(bar.getChildAt(0).isSelected());
    }
}
