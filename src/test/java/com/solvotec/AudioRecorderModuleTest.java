/*
 * Checks AudioRecorderModule's promise-based start and its stop through Robolectric's
 * ShadowMediaRecorder. A good start resolves once and leaves a recorder writing the card's 3GP
 * file. A start whose prepare throws rejects with that exception and leaves no recorder, so later
 * stops are harmless.
 */
package com.solvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderModuleTest {
  private final AudioRecorderModule recorder = Bridge.module(AudioRecorderModule.class);
  /** What startRecording reported to JavaScript: "resolved", or the rejection's exception. */
  private final List<Object> reported = new ArrayList<>();
  /**
   * Both resolve and reject append to reported, so one list shows how many times the promise was
   * settled and in which way.
   */
  private final Promise promise = new PromiseImpl(args -> reported.add("resolved"), null) {
    @Override
    public void reject(String code, String message, Throwable e) {
      reported.add(e);
    }
  };

  /** A microphone that cannot be prepared. */
  @Implements(MediaRecorder.class)
  public static class ShadowBusyMediaRecorder extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void prepare() {
      throw new IllegalStateException("microphone busy");
    }
  }

  @Test
  public void recordsMicrophoneToCardFileUntilStopped() {
    recorder.startRecording("42", promise);

    assertEquals(List.of("resolved"), reported);
    ShadowMediaRecorder mediaRecorder = shadowOf(recorder.mediaRecorder);
    assertEquals(MediaRecorder.AudioSource.MIC, mediaRecorder.getAudioSource());
    assertEquals(MediaRecorder.OutputFormat.THREE_GPP, mediaRecorder.getOutputFormat());
    assertEquals(MediaRecorder.AudioEncoder.AMR_NB, mediaRecorder.getAudioEncoder());
    // Each card records to its own file named by its id, so card 42 writes
    // MedicineFlashcards/42.3gp under external storage.
    assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MedicineFlashcards/42.3gp",
            mediaRecorder.getOutputPath());
    assertEquals(ShadowMediaRecorder.STATE_RECORDING, mediaRecorder.getState());

    recorder.stopRecording();

    // Stop is expected to release the recorder, not just stop it.
    assertEquals(ShadowMediaRecorder.STATE_RELEASED, mediaRecorder.getState());
  }

  @Test
  @Config(shadows = ShadowBusyMediaRecorder.class)
  public void failedStartRejectsAndStopWithoutRecordingDoesNothing() {
    // Stop before any start must not throw.
    recorder.stopRecording();

    recorder.startRecording("42", promise);

    assertEquals(1, reported.size());
    assertTrue(reported.get(0) instanceof IllegalStateException);
    // After a failed start the field must be null again, which is why the second stop below must
    // also do nothing.
    assertNull(recorder.mediaRecorder);
    recorder.stopRecording();
  }
}
