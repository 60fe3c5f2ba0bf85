/*
 * Builds a Robolectric device and drives the Utils API through one full session, printing each
 * result. device registers each named package as a service that answers the TTS service intent and
 * sets it as the default synthesizer. It also adds a US and a French voice. run then calls init
 * and idles the main looper before it reads the init status, since that status is only delivered
 * through the looper. It speaks, adds silence and stops, then exercises clipboard and settings,
 * and calls shutDown last.
 */
package com.mivovio.nativetts;

import static com.mivovio.nativetts.Utils.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.provider.Settings;
import android.speech.tts.Voice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Locale;

/** The host: a device (TTS engines, the last the default, and two voices) and an app calling Utils. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Each engine becomes a component named "Engine" inside its own package, with a
     * default-category filter so the package manager lists it as a TTS service.
     */
    static Application device(String... engines) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String engine : engines) {
            ComponentName service = new ComponentName(engine, "Engine");
            IntentFilter filter = new IntentFilter("android.intent.action.TTS_SERVICE");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
            shadowOf(app.getPackageManager()).addIntentFilterForService(service, filter);
            // The setting is overwritten on every pass, so the last engine wins: device("a", "b")
            // makes "b" the default.
            Settings.Secure.putString(app.getContentResolver(), "tts_default_synth", engine);
        }
        for (Locale locale : new Locale[] {Locale.US, Locale.FRANCE}) {
            // Voice names are the language plus "-x", giving "en-x" and "fr-x".
            ShadowTextToSpeech.addVoice(new Voice(locale.getLanguage() + "-x", locale, 0, 0, false, null));
        }
        return app;
    }

    @Test
    public void run() throws Exception {
        Application app = device("com.example.tts");
        init(app);
        // Any onInit posted to the main looper runs here, so getInitStatus reflects the engines
        // registered above.
        ShadowLooper.idleMainLooper();
        System.out.println("init " + getInitStatus() + ", Android " + getAndroidVersion()
                + "\nengines " + getDefaultEngine() + " of " + getEngines()
                + "\nlanguages " + getAvailableLanguages() + " " + getAvailableLanguagesISO3()
                + "\nvoices " + getVoiceNames()
                + "\nspeak " + speak("Hello", "en-x", "en", "US", 1, false) + ", speaking " + isSpeaking());
        addSilence(500);
        stop();
        copyToClipboard(app, "Hello");
        openTTSSettings(app);
        System.out.println("stopped, speaking " + isSpeaking()
                + "\nclipboard " + app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText()
                + "\nstarted " + shadowOf(app).getNextStartedActivity().getAction());
        shutDown();
    }
}
