/*
 * Fills the static int fields of each nested class of rClass with resource IDs at run time. Each
 * nested class's simple name is used as the resource type and each field's name as the resource
 * name, looked up in the app's own package. A name that is not found gets 0 from getIdentifier,
 * and a field that cannot be set is only printed, so the rest are still filled.
 */
package com.lansaro.sdk.activity;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public final class FTGRLoader {

    public static void init(Context context, Class<?> rClass) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();

        Class<?>[] allClass = rClass.getDeclaredClasses();
        for (Class<?> subClass : allClass) {
            String subClassName = subClass.getSimpleName();
            Field[] fields = subClass.getDeclaredFields();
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
