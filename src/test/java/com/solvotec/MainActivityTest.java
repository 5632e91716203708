/*
 * Checks that MainActivity's packages yield exactly the project's modules, in order, by their
 * JavaScript-facing names. Adding, removing or renaming a module changes this list.
 */
package com.solvotec;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void packagesCreateTheProjectModules() {
    List<String> names = new ArrayList<>();
    for (NativeModule module : Bridge.modules()) {
      names.add(module.getName());
    }
    assertEquals(Arrays.asList("Alarm", "AudioRecorder", "Premium"), names);
  }
}
