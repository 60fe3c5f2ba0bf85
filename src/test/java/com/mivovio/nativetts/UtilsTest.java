/*
 * Checks the static Utils API under Robolectric, with TtsEngine as the TextToSpeech shadow that
 * tests read back through shadowOf. Utils keeps its engine in a static field, so each test calls
 * init before speaking. After shutDown, speak returns ERROR. Engine, language and voice lists come
 * back as '|'-terminated strings and are compared as sets.
 */
package com.mivovio.nativetts;

import static android.speech.tts.TextToSpeech.*;
import static com.mivovio.nativetts.Utils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.*;
import android.speech.tts.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import stubs.TtsEngine;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** An "a|b|" list's names, each with its '|'. */
    private static Set<String> names(String list) {
        // The lookbehind split keeps each '|' on its name: "b|a|" gives {"b|", "a|"}, so the order
        // of a list does not matter.
        return new HashSet<>(Arrays.asList(list.split("(?<=\\|)")));
    }

    @Test
    public void initEnginesLanguagesAndVoices() throws Exception {
        init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // With no engines registered, the status stays ERROR even after idling, and every list is
        // an empty string.
        assertEquals(ERROR, getInitStatus());
        assertEquals("", getEngines() + getAvailableLanguages() + getAvailableLanguagesISO3() + getVoiceNames());
        Example.device("a", "b");
        init(app);
        // Before the looper runs, the status is still ERROR, which shows it is taken from the
        // posted onInit and not from construction.
        assertEquals(ERROR, getInitStatus());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SUCCESS, getInitStatus());
        assertEquals("b", getDefaultEngine());
        // The expected set holds engines b and a, languages fr and en, their ISO3 codes fra and
        // eng, and both voice names.
        assertEquals(names("b|a|fr|en|fra|eng|fr-x|en-x|"),
                names(getEngines() + getAvailableLanguages() + getAvailableLanguagesISO3() + getVoiceNames()));
    }

    @Test
    public void speakStopSilenceAndShutDown() {
        init(app);
        assertEquals(SUCCESS, speak("Hi", "fr-x", "fr", "CA", 1.5f, false));
        // The private static engine field is read so the test can reach its shadow.
        TextToSpeech tts = ReflectionHelpers.getStaticField(Utils.class, "textToSpeech");
        TtsEngine engine = (TtsEngine) shadowOf(tts);
        assertEquals("Hi", engine.getLastSpokenText());
        // The language "fr" with country "CA" must produce a Canadian French voice with quality
        // 400, latency 200 and network required.
        assertEquals(new Voice("fr-x", Locale.CANADA_FRENCH, 400, 200, true, null), engine.getCurrentVoice());
        assertEquals(QUEUE_FLUSH, engine.getQueueMode());
        // A rate of 1.5 is stored in the engine parameters as the integer 150.
        assertEquals(150, ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));
        assertTrue(isSpeaking());
        // A true final argument switches the queue mode from flush to add.
        speak("Bye", "fr-x", "fr", "CA", 1, true);
        assertEquals(QUEUE_ADD, engine.getQueueMode());
        addSilence(250);
        assertEquals(Arrays.asList(250L), engine.silences);
        stop();
        assertFalse(isSpeaking());
        shutDown();
        assertEquals(ERROR, speak("Hi", "fr-x", "fr", "CA", 1, false));
    }

    @Test
    public void clipboardSettingsAndVersion() {
        copyToClipboard(app, "copied");
        assertEquals("copied", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        openTTSSettings(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.settings.TTS_SETTINGS", intent.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertEquals(Build.VERSION.SDK_INT, getAndroidVersion());
    }
}
