package com.fenrilio.helper.bound;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills the @BoundView fields of a target from a view tree and wires its clicks.
 */
public class BoundViewHelper {

    /**
     * Walks the target's classes below the android./java. ones. An isClick view gets the target as its
     * listener when the target is a View.OnClickListener; a @BoundClick method is called with the
     * clicked view. Returns root.
     */
    public static View boundView(final Object target, View root) {
        for (Class<?> cls = target.getClass(); cls != null && !cls.getName().startsWith("android.")
                && !cls.getName().startsWith("java."); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound == null) {
                    continue;
                }
                View view = root.findViewById(bound.value());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bound.isClick() && view != null && !(view instanceof AdapterView)
                        && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
            for (final Method method : cls.getDeclaredMethods()) {
                BoundClick click = method.getAnnotation(BoundClick.class);
                if (click == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : click.value()) {
                    View view = root.findViewById(id);
                    if (view == null || view instanceof AdapterView) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                method.invoke(target, v);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
        }
        return root;
    }
}
