package com.chaychan.bottombarlayout.jobs;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.chaychan.bottombarlayout.Activity.FoodCardsServiceActivity;
import com.chaychan.bottombarlayout.Activity.SafetyNoticeActivity;
import com.chaychan.bottombarlayout.AppHarness;
import com.chaychan.bottombarlayout.Man;
import com.chaychan.bottombarlayout.R;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pupils and their cards: binding, switching, photos, the card device, service state and card payments. */
public class PupilJobsTest extends AppHarness {

    /** The shown tab's fragment of Man. */
    private Fragment tab(Man man) {
        for (Fragment f : man.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        throw new AssertionError("no tab shown");
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps a view of the fragment (the tabs share ids, so man.findViewById may find another tab's view). */
    private void tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the tab has both the school's and the pupil's service flags. */
    private void waitForFlags(Fragment f) {
        waitUntil("service flags", () -> (Boolean) field(f, "HttpStudentLogin") && (Boolean) field(f, "httpGOIng"));
    }

    @Test
    public void serviceTabOpensTheServicesOfThePupil() {
        Man man = start();
        click(man, R.id.tab_service);
        Fragment f = tab(man);
        waitForFlags(f);
        waitUntil("noqc counts", () -> shows(man, "有2条餐卡未圈存信息") && shows(man, "有1条水卡未圈存信息"));
        tap(f, R.id.ll3);
        next(man, SafetyNoticeActivity.class);
        tap(f, R.id.ll2);
        next(man, FoodCardsServiceActivity.class);
    }
}
