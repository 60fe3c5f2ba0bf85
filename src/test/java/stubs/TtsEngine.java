/*
 * Extends Robolectric's TextToSpeech shadow with behaviour a bound engine would add. The init
 * status depends on whether any engine is installed, and onInit is delivered later through the
 * main looper. Available languages come from the registered voices. Speaking lasts from any spoken
 * text until stop. Silence durations are collected in a public list that tests read.
 */
package stubs;

import android.os.*;
import android.speech.tts.*;

import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.*;
import java.util.stream.Collectors;

/** Stand-in for the device's TTS engine: ShadowTextToSpeech with what a bound engine adds. */
@Implements(TextToSpeech.class)
public class TtsEngine extends ShadowTextToSpeech {

    @RealObject
    private TextToSpeech textToSpeech;
    public final List<Long> silences = new ArrayList<>();

    @Implementation
    protected int initTts() {
        // onInit comes later, as from a bound engine.
        int status = textToSpeech.getEngines().isEmpty() ? TextToSpeech.ERROR : TextToSpeech.SUCCESS;
        // The status is both returned now and posted to onInit, so listeners see it only after the
        // main looper idles.
        new Handler(Looper.getMainLooper()).post(() -> getOnInitListener().onInit(status));
        return status;
    }
    @Implementation
    protected Set<Locale> getAvailableLanguages() {
        // Voices sharing a locale collapse into one language.
        return getVoices().stream().map(Voice::getLocale).collect(Collectors.toSet());
    }
    @Implementation
    protected boolean isSpeaking() {
        return getLastSpokenText() != null && !isStopped();
    }
    @Implementation
    protected int playSilentUtterance(long durationInMs, int queueMode, String utteranceId) {
        // The duration is only recorded; no utterance is queued.
        silences.add(durationInMs);
        return TextToSpeech.SUCCESS;
    }
}
