/*
 * Turns spoken phrases into shared command flags. The Vosk model is loaded lazily under a lock.
 * When listening is on, a daemon thread reads 16 kHz mono microphone audio and feeds it to a
 * recognizer that is limited to GRAMMAR. An utterance ends either when Vosk reports a final result
 * or when silence follows speech. handleFinal then pulls out the text and word confidences by
 * plain string search. When the phrase is in COMMANDS and every word is confident enough, fire
 * sets the matching public atomic flag, which this class never clears.
 */
package com.example.voicemod;

import java.io.File;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

import net.minecraftforge.fml.loading.FMLPaths;

import org.vosk.Model;
import org.vosk.Recognizer;

public class VoiceListener {

    /**
     * Stays null until a load succeeds; after a failed load it stays null, so later calls to
     * isModelLoaded try again.
     */
    private static Model model;
    private static TargetDataLine line;
    private static Thread listenThread;
    /**
     * The listener thread checks this on every loop pass, so clearing it in stopListening ends the
     * loop after the current read.
     */
    private static volatile boolean listening;
    private static final Object LOAD_LOCK = new Object();

    /**
     * Set to true by fire on a match and never reset in this class, so any reader must clear a
     * flag it has acted on.
     */
    public static final AtomicBoolean dieTriggered          = new AtomicBoolean(false);
    public static final AtomicBoolean killAllTriggered      = new AtomicBoolean(false);
    public static final AtomicBoolean senseTriggered        = new AtomicBoolean(false);
    /**
     * Holds a body-part code (1 legs, 2 arms, 3 eyes, 4 wings, 5 voice); it starts at 0, which
     * fire never sets.
     */
    public static final AtomicInteger disablePartTriggered  = new AtomicInteger(0);
    public static final AtomicInteger disableAllPartTriggered = new AtomicInteger(0);
    public static final AtomicBoolean reflexTriggered       = new AtomicBoolean(false);
    public static final AtomicBoolean dieEffectTriggered    = new AtomicBoolean(false);
    public static final AtomicBoolean globalSenseTriggered  = new AtomicBoolean(false);
    public static final AtomicBoolean dangerSenseTriggered  = new AtomicBoolean(false);
    public static final AtomicBoolean deathMarkTriggered    = new AtomicBoolean(false);
    public static final AtomicBoolean dieSelectedTriggered  = new AtomicBoolean(false);
    public static final AtomicBoolean clearMarksTriggered   = new AtomicBoolean(false);
    public static final AtomicBoolean killMovementTriggered = new AtomicBoolean(false);

    /**
     * JSON phrase list given to the Recognizer; it must stay in step with COMMANDS and fire's
     * cases, and "[unk]" lets other speech come back as unknown.
     */
    private static final String GRAMMAR =
            "[\"die\", \"die everyone\", "
            + "\"kill legs\", \"kill arms\", \"kill eyes\", \"kill wings\", \"kill voice\", "
            + "\"kill everyone legs\", \"kill everyone arms\", \"kill everyone eyes\", "
            + "\"kill everyone wings\", \"kill everyone voice\", "
            + "\"sense\", \"sense every mob around me\", "
            + "\"reflex\", \"die effect\", "
            + "\"global sense\", \"danger sense\", \"death mark\", \"die selected\", \"clear marks\", \"kill movement\", \"[unk]\"]";

    public static void init() {
        loadModelIfNeeded();
    }

    /**
     * Each call while the model is still null starts a new load attempt, so this can block while
     * files are checked or extracted.
     */
    public static boolean isModelLoaded() {
        if (model != null) return true;
        loadModelIfNeeded();
        return model != null;
    }

    /**
     * The first check skips the lock once loaded, and the second stops a thread that waited on the
     * lock from loading again. Throwable is caught so native library errors are logged rather than
     * thrown.
     */
    private static void loadModelIfNeeded() {
        if (model != null) return;
        synchronized (LOAD_LOCK) {
            if (model != null) return;
            System.out.println("[VoiceMod] Loading voice model...");
            try {
                File gameDir = FMLPaths.GAMEDIR.get().toFile();
                File modelPath = VoskModelLoader.ensureModel(gameDir);
                if (modelPath == null) {
                    System.err.println("[VoiceMod] *** VOICE MODEL NOT AVAILABLE ***");
                    return;
                }
                model = new Model(modelPath.getAbsolutePath());
                System.out.println("[VoiceMod] *** Model loaded from " + modelPath.getAbsolutePath() + " ***");
            } catch (Throwable t) {
                System.err.println("[VoiceMod] Failed to load model: " + t.getMessage());
                t.printStackTrace();
            }
        }
    }

    public static boolean isListening() { return listening; }

    /**
     * Returns the state after the change, so a start that fails (no model, no supported line, or
     * an exception) returns false.
     */
    public static boolean toggle() {
        if (listening) stopListening();
        else startListening();
        return listening;
    }

    private static void startListening() {
        if (!isModelLoaded() || listening) return;

        try {
            // 16000 Hz, 16-bit, mono, signed, little-endian; rms decodes the low byte first, and
            // the Recognizer is also created at 16000.
            AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
            DataLine.Info info = new DataLine.Info(TargetDataLine.class, format);

            if (!AudioSystem.isLineSupported(info)) return;

            line = (TargetDataLine) AudioSystem.getLine(info);
            // An internal buffer of 16000 bytes holds 0.5 s at 32000 bytes per second.
            line.open(format, 16000);
            line.start();

            // Set before the thread starts so that its first loop check passes.
            listening = true;

            listenThread = new Thread(() -> {
                // 4096 bytes is 2048 samples, about 128 ms of audio for each read.
                final int bufferSize = 4096;
                byte[] buffer = new byte[bufferSize];
                boolean speaking = false;
                long silenceStart = 0L;

                // Try-with-resources frees the native recognizer when the loop ends;
                // setWords(true) adds per-word "conf" values for minConfidence.
                try (Recognizer rec = new Recognizer(model, 16000, GRAMMAR)) {
                    rec.setWords(true);

                    while (listening) {
                        int bytes = line.read(buffer, 0, buffer.length);
                        if (bytes <= 0) continue;

                        long now = System.currentTimeMillis();
                        // Measured on the raw chunk before it goes to the recognizer.
                        boolean silence = rms(buffer, bytes) < SILENCE_RMS;

                        // True when Vosk decides the utterance has ended, so getResult holds the
                        // finished text.
                        if (rec.acceptWaveForm(buffer, bytes)) {
                            handleFinal(rec.getResult());
                            speaking = false;
                            silenceStart = 0L;
                        } else {
                            String partial = extractValue(rec.getPartialResult(), "partial").trim();
                            if (!partial.isEmpty()) speaking = true;

                            // Finalize early once speech is followed by a short stretch of silence
                            if (silence) {
                                // The first silent chunk only stamps the time. With 128 ms chunks
                                // after speech, the checks fall at 0, 128 (under 180) and 256 ms,
                                // so the third silent chunk finalizes.
                                if (silenceStart == 0L) {
                                    silenceStart = now;
                                } else if (speaking && now - silenceStart >= SILENCE_FINALIZE_MS) {
                                    handleFinal(rec.getFinalResult());
                                    // Clears the recognizer so that the next utterance does not
                                    // continue the one just finalized.
                                    rec.reset();
                                    speaking = false;
                                    silenceStart = 0L;
                                }
                            } else {
                                // Any loud chunk restarts the silence timer.
                                silenceStart = 0L;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, "VoiceMod-Listener");

            // As a daemon thread it does not keep the JVM alive at exit.
            listenThread.setDaemon(true);
            listenThread.start();

        } catch (Exception e) {
            e.printStackTrace();
            // Reset so that toggle reports that listening did not start.
            listening = false;
        }
    }

    private static void stopListening() {
        listening = false;
        try {
            // Waits up to 600 ms so the thread can finish its last read before the line is stopped
            // and closed.
            if (listenThread != null) listenThread.join(600);
            if (line != null) {
                line.stop();
                line.close();
                line = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compared against the RMS of signed 16-bit samples (range up to 32767); 180 ms of silence
     * after speech ends an utterance.
     */
    private static final double SILENCE_RMS = 250.0;
    private static final long SILENCE_FINALIZE_MS = 180L;
    /**
     * The phrases that handleFinal accepts; "[unk]" is left out, so unknown speech never fires.
     */
    private static final Set<String> COMMANDS = Set.of(
            "die", "die everyone",
            "kill legs", "kill arms", "kill eyes", "kill wings", "kill voice",
            "kill everyone legs", "kill everyone arms", "kill everyone eyes",
            "kill everyone wings", "kill everyone voice",
            "sense", "sense every mob around me",
            "reflex", "die effect",
            "danger sense", "death mark", "die selected", "clear marks", "global sense", "kill movement");

    /**
     * Only exact phrases match; text with no case falls through the switch and changes nothing.
     * Both "sense" phrases set the same flag.
     */
    private static void fire(String text) {
        if (text == null || text.isEmpty() || text.equals("[unk]")) return;
        switch (text) {
            case "die" -> dieTriggered.set(true);
            case "die everyone" -> killAllTriggered.set(true);
            case "kill legs" -> disablePartTriggered.set(1);
            case "kill arms" -> disablePartTriggered.set(2);
            case "kill eyes" -> disablePartTriggered.set(3);
            case "kill wings" -> disablePartTriggered.set(4);
            case "kill voice" -> disablePartTriggered.set(5);
            case "kill everyone legs" -> disableAllPartTriggered.set(1);
            case "kill everyone arms" -> disableAllPartTriggered.set(2);
            case "kill everyone eyes" -> disableAllPartTriggered.set(3);
            case "kill everyone wings" -> disableAllPartTriggered.set(4);
            case "kill everyone voice" -> disableAllPartTriggered.set(5);
            case "sense", "sense every mob around me" -> senseTriggered.set(true);
            case "reflex" -> reflexTriggered.set(true);
            case "die effect" -> dieEffectTriggered.set(true);
            case "global sense" -> globalSenseTriggered.set(true);
            case "danger sense" -> dangerSenseTriggered.set(true);
            case "death mark" -> deathMarkTriggered.set(true);
            case "die selected" -> dieSelectedTriggered.set(true);
            case "clear marks" -> clearMarksTriggered.set(true);
            case "kill movement" -> killMovementTriggered.set(true);
        }
    }

    /**
     * The text is lowercased and trimmed before the lookup. Confidences of 0.9 and 0.42 give a
     * minimum of 0.42, below 0.50, so the phrase is dropped; a result with no "conf" counts as
     * 1.0.
     */
    private static void handleFinal(String result) {
        String cmd = extractValue(result, "text").toLowerCase().trim();
        if (COMMANDS.contains(cmd) && minConfidence(result) >= 0.50) fire(cmd);
    }

    /**
     * Each sample is little-endian: the low byte is masked and the high byte is shifted with its
     * sign, so 0xFF,0xFF gives -1 and 0x10,0x00 gives 16. A trailing odd byte is ignored.
     */
    private static double rms(byte[] buffer, int bytes) {
        long sum = 0;
        int samples = 0;
        for (int i = 0; i + 1 < bytes; i += 2) {
            short s = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (long) s * s;
            samples++;
        }
        // With fewer than 2 bytes there are no samples, so the result is 0.0, which counts as
        // silence.
        return samples == 0 ? 0.0 : Math.sqrt((double) sum / samples);
    }

    /**
     * For every "conf" key, skips to the first numeric character after the colon, parses the run
     * of numeric characters and keeps the lowest value; numbers that do not parse are skipped.
     */
    private static double minConfidence(String json) {
        if (json == null) return 1.0;
        double min = 1.0;
        boolean found = false;
        int i = 0;
        while ((i = json.indexOf("\"conf\"", i)) != -1) {
            int colon = json.indexOf(':', i + 6);
            if (colon == -1) break;
            int start = colon + 1;
            while (start < json.length() && "-0123456789.eE".indexOf(json.charAt(start)) == -1) start++;
            int end = start;
            while (end < json.length() && "-0123456789.eE".indexOf(json.charAt(end)) != -1) end++;
            try {
                min = Math.min(min, Double.parseDouble(json.substring(start, end)));
                found = true;
            } catch (NumberFormatException ignored) {}
            i = end;
        }
        return found ? min : 1.0;
    }

    /**
     * Returns the text between the first two quotes after the first match of the key, or "" when
     * the key or quotes are missing.
     */
    private static String extractValue(String json, String key) {
        if (json == null) return "";
        String search = "\"" + key + "\"";
        int idx = json.indexOf(search);
        if (idx == -1) return "";
        int colon = json.indexOf(':', idx);
        int q1 = json.indexOf('"', colon + 1);
        int q2 = json.indexOf('"', q1 + 1);
        if (q1 == -1 || q2 == -1) return "";
        return json.substring(q1 + 1, q2);
    }
}
