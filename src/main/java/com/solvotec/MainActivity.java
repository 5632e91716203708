/*
 * Sets up the React Native host activity. The component name must match the name the JavaScript
 * bundle registers. getPackages supplies the native modules, and Bridge in the tests calls it
 * directly.
 */
package com.solvotec;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher activity. React Native runs the JavaScript app MedicineFlashcards in it, with the
 * native modules of AppPackage.
 */
public class MainActivity extends ReactActivity {

  @Override
  protected String getMainComponentName() {
    return "MedicineFlashcards";
  }

  /** No development server: the JavaScript bundle ships in the app's assets. */
  @Override
  protected boolean getUseDeveloperSupport() {
    return false;
  }

  @Override
  protected List<ReactPackage> getPackages() {
    // AppPackage follows React Native's core package, and its modules are the project's own.
    return Arrays.<ReactPackage>asList(new MainReactPackage(), new AppPackage());
  }
}
