/*
 * The Java form of a Kotlin object with a not-null delegated property. INSTANCE is the object.
 * delegatedProperties holds the reflective reference to the application property, and appDelegate
 * stores its value.
 */
package com.paint.tracking;

import android.app.Application;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Holds the Application, in the shape a Kotlin object with
 * "var application: Application by Delegates.notNull()" has when seen from Java.
 */
public final class AppHolder {
    public static final AppHolder INSTANCE = new AppHolder();
    @SuppressWarnings("unchecked")
    public static final KProperty<Object>[] delegatedProperties = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppHolder.class, "application",
                    "getApplication()Landroid/app/Application;", 0))};
    /**
     * Delegates.notNull throws IllegalStateException if the value is read before one has been set.
     */
    public static final ReadWriteProperty<Object, Application> appDelegate = Delegates.INSTANCE.notNull();
}
