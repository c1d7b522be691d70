/*
 * Nulls every static, non-final, object-typed field of a fixed list of app classes through
 * reflection. Robolectric keeps loaded classes between tests, so without this each test would
 * start with the singletons and cached values left by the test before it.
 */
package org.solrevia.eksaath;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.solrevia.eksaath.controllers.DatabaseManager;
import org.solrevia.eksaath.controllers.DbManager;
import org.solrevia.eksaath.controllers.AppStorage;
import org.solrevia.eksaath.controllers.GameManager;
import org.solrevia.eksaath.sync.Synchronizer;
import org.solrevia.eksaath.sync.Utility;
import org.solrevia.eksaath.views.DrawerActivity;

/** Clears the app's singletons and static fields, which outlive a Robolectric test. */
public final class AppState {

    private AppState() {
    }

    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {DbManager.class, AppStorage.class, DatabaseManager.class, GameManager.class,
                Synchronizer.class, Utility.class, DrawerActivity.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final fields can't be set and primitive fields can't hold null, so both are
                // skipped; a static primitive counter therefore keeps its value across tests.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
