package com.solvotec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderModuleTest {

  @Test
  public void recordsMicrophoneToCardFileUntilStopped() {
    AudioRecorderModule recorder = Bridge.module(AudioRecorderModule.class);

    recorder.startRecording("42");

    ShadowMediaRecorder mediaRecorder = shadowOf(recorder.mediaRecorder);
    assertEquals(MediaRecorder.AudioSource.MIC, mediaRecorder.getAudioSource());
    assertEquals(MediaRecorder.OutputFormat.THREE_GPP, mediaRecorder.getOutputFormat());
    assertEquals(MediaRecorder.AudioEncoder.AMR_NB, mediaRecorder.getAudioEncoder());
    assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MedicineFlashcards/42.3gp",
            mediaRecorder.getOutputPath());
    assertEquals(ShadowMediaRecorder.STATE_RECORDING, mediaRecorder.getState());

    recorder.stopRecording();

    assertEquals(ShadowMediaRecorder.STATE_INITIAL, mediaRecorder.getState());
  }
}
