/*
 * Wraps one shared Android TextToSpeech engine in static calls, plus small clipboard, settings and
 * SDK-version helpers. init must run before any speech or query method, because they all use the
 * engine it creates. The engine reports readiness asynchronously into initStatus, which callers
 * can poll through getInitStatus. Speech calls set a voice and rate, then speak or queue silence.
 * Engine, language and voice queries each return one string with every item followed by "|".
 */
package com.mivovio.nativetts;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Utils {

    private static TextToSpeech textToSpeech;
    /**
     * Starts at ERROR, so a poll before the engine answers reads as not ready.
     */
    private static int initStatus = TextToSpeech.ERROR;


    /**
     * Calling this again replaces the shared engine. Until it has run, textToSpeech is null and
     * every engine method below throws NullPointerException.
     */
    public static void init(Context context){
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Runs after init has returned, once the engine has bound; SUCCESS here means
                // speech calls can work.
                initStatus = status;
            }
        });
    }
    public static int getInitStatus(){
        return initStatus;
    }

    @SuppressLint("NewApi")
    public static int speak(String text, String voiceName, String lang, String country, float speed, boolean addToQueue) {
        // Voice objects and this speak overload need API 21.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
            return TextToSpeech.ERROR;
        // Builds a voice from the caller's name and locale, with fixed high quality, low latency,
        // network required and no feature set.
        Voice newVoice = new Voice(voiceName, new Locale(lang, country), Voice.QUALITY_HIGH,
                  Voice.LATENCY_LOW, true, null);
        textToSpeech.setVoice(newVoice);
        textToSpeech.setSpeechRate(speed);
        // A true addToQueue queues the text after pending speech, and false drops anything queued
        // first. The result is the engine's SUCCESS or ERROR code.
        return textToSpeech.speak(text, addToQueue?TextToSpeech.QUEUE_ADD:TextToSpeech.QUEUE_FLUSH, null,null);
    }
    @SuppressLint("NewApi")
    public static void addSilence(long duration) {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
            return;
        // The silence, in milliseconds, is appended after any pending speech, so it acts as a
        // pause between queued utterances.
        textToSpeech.playSilentUtterance(duration,TextToSpeech.QUEUE_ADD,null);
    }
    public static void stop() {
        textToSpeech.stop();
    }
    public static boolean isSpeaking() {
        return textToSpeech.isSpeaking();
    }
    public static void shutDown() {
        textToSpeech.shutdown();
    }


    public static String getDefaultEngine() {
        return textToSpeech.getDefaultEngine();
    }
    public static String getEngines() {
        List<TextToSpeech.EngineInfo> engines = textToSpeech.getEngines();
        String result="";
        // Each name gets a trailing separator: engines "a" and "b" give "a|b|", and no engines
        // give "".
        for(TextToSpeech.EngineInfo engine:engines) {
            result+=engine.name+"|";
        }
        return result;
    }
    @SuppressLint("NewApi")
    public static String getAvailableLanguages() {
        String result="";
        // Below API 21 this returns an empty string, the same as when no languages are found.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Set<Locale> list = textToSpeech.getAvailableLanguages();
            for (Locale locale : list) {
                result+=locale.getLanguage()+"|";
            }
        }
        return result;
    }
    @SuppressLint("NewApi")
    public static String getAvailableLanguagesISO3() {
        String result="";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Set<Locale> list = textToSpeech.getAvailableLanguages();
            for (Locale locale : list) {
                // Uses three-letter language codes instead of the two-letter codes from
                // getAvailableLanguages.
                result += locale.getISO3Language() + "|";
            }
        }
        return result;
    }
    @SuppressLint("NewApi")
    public static String getVoiceNames() {
        String result="";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Set<Voice> voices = textToSpeech.getVoices();
            for (Voice voice : voices) {
                result += voice.getName() + "|";
            }
        }
        return result;
    }

    public static void copyToClipboard(Context context, String textToCopy){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label",textToCopy);
        clipboard.setPrimaryClip(clip);
    }

    public static void openTTSSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        // Needed because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }
}
