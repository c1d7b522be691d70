/*
 * Stand-in for the desugar runtime's ThrowableExtension, which no package registry serves.
 * It holds only the member that the app calls and hands on to the JDK.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
