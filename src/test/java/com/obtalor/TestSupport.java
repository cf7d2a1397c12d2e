package com.obtalor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class TestSupport {

    /** Robolectric keeps the app's static state between tests: a test starts from a new process. */
    public static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** The text of every shown TextView (buttons too) under root, a line each. */
    public static String text(View root) {
        StringBuilder out = new StringBuilder();
        if (root.isShown() && root instanceof TextView) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(text(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records a payment's answers as "code msg". */
    public static class Answers implements PaymentCallback {
        public final List<String> list = new ArrayList<String>();

        @Override
        public synchronized void onCallback(int code, String msg, Object extra) {
            list.add(code + " " + msg);
        }

        /** Runs the main looper until an answer comes from a payment's own threads. */
        public String await() throws InterruptedException {
            for (int i = 0; i < 500 && list.isEmpty(); i++) {
                Thread.sleep(10);
                idle();
            }
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
    }
}
