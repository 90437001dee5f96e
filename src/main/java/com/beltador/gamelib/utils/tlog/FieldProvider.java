/*
 * Runtime field annotation naming a Provider class that supplies the field's value.
 * Provider.inquire reads the annotation, creates or reuses one cached Provider per class and
 * returns its get() result. Two static helpers judge whether an id string is meaningful and render
 * any id as non-null text.
 */
package com.beltador.gamelib.utils.tlog;

import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.ReflectUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldProvider {
    @Deprecated
    abstract class Provider<T> {
        public static final String NULL = "null";

        /**
         * One shared instance per Provider class, created lazily by inquire and never removed.
         */
        private static final Map<Class<? extends Provider<?>>, Provider<?>> providerPool = new HashMap<>();

        public abstract T get();

        /**
         * Falls back to ReflectUtil's default for the field's type when there is no annotation or
         * the Provider cannot be created.
         */
        public static Object inquire(Field field) {
            @SuppressWarnings("rawtypes") Provider provider;
            FieldProvider annotation = field.getAnnotation(FieldProvider.class);
            if (annotation != null) {
                Class<? extends Provider<?>> clazz = annotation.value();
                provider = providerPool.get(clazz);
                if (provider == null) {
                    try {
                        // Needs an accessible no-argument constructor; on failure the error is
                        // only logged and nothing is cached, so the next call tries again.
                        provider = clazz.newInstance();
                        providerPool.put(clazz, provider);
                        PGLog.d("new instance of: " + clazz);
                    } catch (Throwable e) {
                        PGLog.w(e);
                    }
                }
            } else {
                provider = null;
            }

            return provider != null ? provider.get() : ReflectUtil.defaultValue(field.getType());
        }

        @Since("1.9.9")
        public static boolean isEffectiveId(String id) {
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            String lowerCase = id.toLowerCase();
            return !(lowerCase.matches("[0-]+")
                    || lowerCase.equals("unknown")
                    || lowerCase.equals("null"));
        }

        @Since("1.9.9")
        @NotNull
        @SuppressWarnings("ConstantConditions")
        public static String formattedId(Object id) {
            if (id == null) {
                return NULL;
            }
            String s = id.toString();
            if (TextUtils.isEmpty(s)) {
                s = NULL;
            }
            return s;
        }
    }

    Class<? extends Provider<?>> value(); // 提供字段值的 Provider 类
}
