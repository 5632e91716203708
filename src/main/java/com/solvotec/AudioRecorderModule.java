/*
 * Lets JavaScript, under the name "AudioRecorder", record microphone audio into a 3GP file named
 * after a card ID in a MedicineFlashcards folder on external storage. startRecording builds the
 * path, has MediaRecorderReady create and configure a fresh recorder, then prepares and starts it,
 * resolving or rejecting the promise. stopRecording stops and releases that same recorder. Both
 * calls share the mediaRecorder field, which is null whenever no recorder is held, and
 * startRecording must run before stopRecording does anything.
 */
package com.solvotec;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;
import java.util.Random;

public class AudioRecorderModule extends ReactContextBaseJavaModule {
    Context appContext;

    /**
     * Held between calls; set to null after a failed start or after a stop.
     */
    MediaRecorder mediaRecorder ;
    MediaPlayer mediaPlayer;
    String AudioSavePathInDevice = null;
    Random random;
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    public static final int RequestPermissionCode = 1;

    public AudioRecorderModule(ReactApplicationContext reactContext) {
        super(reactContext);
        appContext = reactContext;
        random = new Random();
    }

    @ReactMethod
    public void startRecording(String cardID, Promise promise) {
        // For card "42" this ends in /MedicineFlashcards/42.3gp, so recording the same card again
        // writes to the same path.
        AudioSavePathInDevice = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MedicineFlashcards" + "/" + cardID + ".3gp";
        MediaRecorderReady();
        try
        {
            // prepare must come before start. A failure releases the recorder and rejects the
            // promise, so JavaScript learns that nothing is recording.
            mediaRecorder.prepare();
            mediaRecorder.start();
            promise.resolve(null);
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            promise.reject(e);
        }
        catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            promise.reject(e);
        }
    }

    @ReactMethod
    public void stopRecording()
    {
        // Acts on the recorder created by the most recent startRecording, if one is recording.
        if (mediaRecorder == null) {
            return;
        }
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
    }


    private void MediaRecorderReady(){
        // A recorder left over from an earlier start is released so only one holds the microphone.
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder=new MediaRecorder();
        // MediaRecorder needs the source set before the output format, and the format before the
        // encoder and output file, all ahead of prepare.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
    }

    /**
     * Builds a string of the given length, each character picked at random from
     * RandomAudioFileName; length 3 could give "KAD", and length 0 gives an empty string.
     */
    private String CreateRandomAudioFileName(int length){
        StringBuilder stringBuilder = new StringBuilder( length );
        int i = 0 ;
        while(i < length ) {
            stringBuilder.append(RandomAudioFileName.charAt(random.nextInt(RandomAudioFileName.length())));
            i++ ;
        }
        return stringBuilder.toString();
    }

    @Override
    public String getName() {
        // The name JavaScript uses to reach this module.
        return "AudioRecorder";
    }
}
