/*
 * Gives tests module instances the way React Native would. modules builds them from MainActivity's
 * own package list, and module returns the first one of a given class. Every call creates a fresh
 * context and fresh modules, so two calls never share module state.
 */
package com.solvotec;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the bridge's part for tests and the example: wraps the application in a
 * ReactApplicationContext and lets the project's package of MainActivity create its modules.
 */
final class Bridge {

  private Bridge() {
  }

  static List<NativeModule> modules() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    List<NativeModule> modules = new ArrayList<>();
    // MainActivity is constructed only to read its package list and is never started.
    for (ReactPackage reactPackage : new MainActivity().getPackages()) {
      // React Native's own MainReactPackage needs the JavaScript engine's classes, absent here.
      if (reactPackage instanceof AppPackage) {
        modules.addAll(reactPackage.createNativeModules(context));
      }
    }
    return modules;
  }

  static <T extends NativeModule> T module(Class<T> type) {
    for (NativeModule module : modules()) {
      if (type.isInstance(module)) {
        return type.cast(module);
      }
    }
    // Throwing an AssertionError fails the calling test outright if AppPackage stops providing the
    // requested module.
    throw new AssertionError("no module " + type.getSimpleName());
  }
}
