/*
 * Reads text aloud through the platform TextToSpeech engine, keeping one speaker at a time in a
 * static field. speak releases any current speaker and starts a new one. The engine initializes
 * asynchronously and calls onInit, which speaks the normalized text on the background scheduler
 * and releases the engine once the utterance ends. stopSpeaking releases the current speaker at
 * any point, disposing the pending subscription before stopping and shutting down the engine.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import java.util.HashMap;

import androidx.annotation.NonNull;

import com.pspdfkit.R;

import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import o.Completable;
import o.CompletableHook;
import o.Disposable;
import o.ObjectHelper;
import o.RxPlugins;
import o.Scheduler;

public class TextToSpeechHelper {
    /**
     * Read and written only by the static methods, with no locking.
     */
    private static Speaker currentSpeaker;

    static final class Speaker implements TextToSpeech.OnInitListener {
        private static final String UTTERANCE_ID = "text_to_speech_helper";
        private Disposable disposable;
        private final Context appContext;
        private TextToSpeech tts;
        private String text;

        public Speaker(@NonNull Context context, @NonNull String str) {
            // The application context is used for the engine and the error toast, so neither keeps
            // the caller's context.
            this.appContext = context.getApplicationContext();
            this.tts = new TextToSpeech(this.appContext, this);
            this.text = StringUtils.normalize(str);
        }

        private void release() {
            CommonUtils.dispose(this.disposable);
            this.disposable = null;
            this.tts.stop();
            this.tts.shutdown();
        }

        @Override
        public final void onInit(int i) {
            // -1 is TextToSpeech.ERROR. A failed initialization shows a short toast and speaks
            // nothing.
            if (i == -1) {
                Toast.makeText(this.appContext, R.string.pspdf__error_text_to_speech, 0).show();
                return;
            }
            // Completes once the utterance has been spoken.
            Completable speakCompletable = Completable.create(emitter -> {
                this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onDone(String str) {
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(String str) {
                        // An error also completes the stream, so the engine is released whether or
                        // not speaking succeeded.
                        emitter.onComplete();
                    }

                    @Override
                    public void onStart(String str) {
                    }
                });
                // Both overloads pass the utterance ID, without which the progress listener gets
                // no callbacks. Queue mode 0 flushes anything queued before.
                if (Build.VERSION.SDK_INT >= 21) {
                    this.tts.speak(this.text, 0, null, UTTERANCE_ID);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
                    this.tts.speak(this.text, 0, params);
                }
            });
            Scheduler scheduler = ServiceLocator.getSchedulers().getBackgroundScheduler();
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            Completable subscribeOn = new CompletableSubscribeOn(speakCompletable, scheduler);
            CompletableHook hook = RxPlugins.onCompletableAssembly;
            // release runs on completion, stopping and shutting down the engine.
            this.disposable = (hook != null ? (Completable) RxPlugins.apply(hook, subscribeOn) : subscribeOn)
                    .subscribe(this::release);
        }
    }

    public static void speak(@NonNull Context context, String str) {
        stopSpeaking();
        // A null string only stops the current speech.
        if (str != null) {
            currentSpeaker = new Speaker(context, str);
        }
    }

    public static void stopSpeaking() {
        Speaker speaker = currentSpeaker;
        if (speaker != null) {
            speaker.release();
            currentSpeaker = null;
        }
    }
}
