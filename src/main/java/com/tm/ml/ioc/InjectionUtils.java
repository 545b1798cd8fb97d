/*
 * Fills fields marked with InjectView by reflection: each such field of the target object gets the
 * result of findViewById for its id, searched either in an activity or below a given view. Only
 * fields declared by the target's own class are scanned, not inherited ones. A failed assignment,
 * such as a field whose type does not fit the found view, is printed and skipped, so the remaining
 * fields still get set.
 */
package com.tm.ml.ioc;

import android.app.Activity;
import android.view.View;

import com.tm.ml.mvc.TController;

import java.lang.reflect.Field;

public class InjectionUtils {
    public static void injectView(Activity activity,Object obj) {
        injectViews(activity, obj);
    }

    /**
     * Injects into the controller's TView from the controller's window, so it only finds views
     * after setContentView; TView.initView already does the same on its own.
     */
    public static void injectView(TController controller) {
        injectViews(controller, controller.getView());
    }


    private static void injectViews(Activity activity,Object view) {
        Class<?> cls  = view.getClass();
        for (Field field : cls.getDeclaredFields()) {
            InjectView injectView = null;
            if (field.isAnnotationPresent(InjectView.class)) {
                injectView = field.getAnnotation(InjectView.class);
                field.setAccessible(true);
                try {
                    field.set(view, activity.findViewById(injectView.id()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static void injectView(View activity, Object view) {
        Class<?> cls  = view.getClass();
        for (Field field : cls.getDeclaredFields()) {
            InjectView injectView = null;
            if (field.isAnnotationPresent(InjectView.class)) {
                injectView = field.getAnnotation(InjectView.class);
                field.setAccessible(true);
                try {
                    field.set(view, activity.findViewById(injectView.id()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
