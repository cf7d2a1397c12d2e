/*
 * Checks that ShowBiz's per-ad-name counts restart each day while per-charge-id counts don't. The
 * tests write the ad_info_file preferences directly and read them back through the singleton. Each
 * test first drops the cached instance, so the counts are read afresh as in a new process.
 */
package com.obtalor.ad.biz;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.TestSupport;
import com.obtalor.ad.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowBizTest {
    private SharedPreferences prefs;

    @Before
    public void newProcess() throws Exception {
        // Clearing the static field makes the next getInstance call build a new ShowBiz, as after
        // a process restart.
        TestSupport.clearStatic(ShowBiz.class, "instance");
        prefs = Robolectric.buildActivity(MainActivity.class).setup().get()
                .getSharedPreferences("ad_info_file", Context.MODE_PRIVATE);
    }

    @Test
    public void adNameCountStartsFromZeroOnANewDay() {
        // A past date with count 7 must be treated as stale: the read returns 0 and stamps today's
        // date.
        prefs.edit().putString("ad_info_time_ad", "2000-01-01").putInt("ad_info_ad", 7).commit();
        assertEquals(0, ShowBiz.getInstance().getAdNameTimes("ad"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                prefs.getString("ad_info_time_ad", ""));

        ShowBiz.getInstance().setAdNameTimes("ad", 3);
        assertEquals(3, ShowBiz.getInstance().getAdNameTimes("ad"));
    }

    @Test
    public void chargeCountsHaveNoDayResetAndClearOnlyTheirOwnPoint() {
        prefs.edit().putString("ad_info_time_ad", "2000-01-01").commit();
        ShowBiz.getInstance().setChargeIdAdTimes(1, 2);
        ShowBiz.getInstance().setChargeIdAdTimes(2, 5);
        // This forces a day reset through getAdNameTimes, which must leave charge id 1's count of
        // 2 untouched.
        ShowBiz.getInstance().getAdNameTimes("ad");
        assertEquals(2, ShowBiz.getInstance().getChargeIdAdTimes(1));

        ShowBiz.getInstance().clearChargeIdAdTimes(1);
        assertEquals(0, ShowBiz.getInstance().getChargeIdAdTimes(1));
        assertEquals(5, ShowBiz.getInstance().getChargeIdAdTimes(2));
    }
}
