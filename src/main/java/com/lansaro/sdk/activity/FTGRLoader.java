package com.lansaro.sdk.activity;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public final class FTGRLoader {

    public static void init(Context context, Class<?> dR) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();

        Class<?>[] allClass = dR.getDeclaredClasses();
        for (Class<?> drawable : allClass) {
            String subClassName = drawable.getSimpleName();
            Field[] fields = drawable.getDeclaredFields();
            for (Field field : fields) {
                String name = field.getName();
                try {
                    field.setInt(null, resources.getIdentifier(name, subClassName, packageName));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
