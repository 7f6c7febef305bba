/*
 * Wraps a single shared TextToSpeech engine behind a companion singleton. speak stores the text,
 * then either creates an engine whose onInit speaks it or, if initialization already succeeded,
 * speaks at once. Utterance callbacks notify one static TtsListener and count down pendingCount,
 * and the engine shuts down when the count reaches zero. clearAll drops both the helper and the
 * listener, so the next getOrCreate builds a new helper.
 */
package app.speech

import android.annotation.SuppressLint
import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import java.util.Locale

class TtsHelper(private val context: Context) : UtteranceProgressListener(),
    TextToSpeech.OnInitListener {
    companion object {
        @JvmStatic
        private var listener: TtsListener? = null

        @JvmStatic
        @SuppressLint("StaticFieldLeak")
        private var instance: TtsHelper? = null

        fun getOrCreate(context: Context, ttsHelperListener: TtsListener): TtsHelper {
            // The first context and listener are kept; a later listener is ignored until the
            // stored one is set back to null.
            if (instance == null) instance = TtsHelper(context)
            if (listener == null) listener = ttsHelperListener
            return instance!!
        }

        private fun release() {
            listener?.onSpeechDone()
            instance?.release()
            listener = null
        }

        fun clearAll() {
            listener?.onSpeechDone()
            // Shuts the engine down whatever utterances are still pending, before the helper is
            // dropped.
            instance?.forceShutdown()
            instance = null
            listener = null
        }

        fun forceShutdown() {
            instance?.forceShutdown()
        }
    }

    private var locale: Locale? = Locale.getDefault()
    private var tts: TextToSpeech? = null
    private var packageName: String? = null

    private var text: String? = null
    /**
     * Counts utterances started by doSpeak whose done, error or stop callback has not yet arrived.
     */
    private var pendingCount = 0
    private var ready = false
    private var initialized = false

    @Synchronized
    private fun release() {
        // Two utterances give a count of 2: the first callback brings it to 1 and the second to 0,
        // which shuts the engine down.
        if (--pendingCount == 0) {
            tts?.shutdown()
            ready = false
        }
    }

    @Synchronized
    fun forceShutdown() {
        pendingCount = 0
        tts?.shutdown()
        ready = false
    }

    fun spellOut(title: String): String {
        var output = ""
        for (c in title) {
            // Each character gets a leading space, so spellOut("ab") returns " a b".
            output += " $c"
        }
        return output
    }

    /**
     * Returns this helper so setters can be chained.
     */
    fun setPackageName(packageName: String) = apply {
        this.packageName = packageName
    }

    fun setLocale(locale: Locale) = apply {
        this.locale = locale
    }

    @Synchronized
    fun speak(text: String?) {
        this.text = text
        if (tts == null || !ready) {
            // The new engine has no utterances yet, so the count starts again from zero.
            pendingCount = 0
            tts =
                TextToSpeech(context, this, "com.google.android.tts").also { it.setOnUtteranceProgressListener(TtsHelper@ this) }
            // ready is set before onInit runs. Calls to speak made before init finishes only
            // replace the text, and onInit then speaks the latest one.
            ready = true
            initialized = false
        } else if (initialized) doSpeak()
    }

    private fun doSpeak() {
        ++pendingCount
        locale?.let { tts?.language = it }
        // QUEUE_FLUSH drops anything still queued; each callback receives the empty utteranceId.
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "")
    }

    @Synchronized
    override fun onInit(status: Int) {
        when (status) {
            // Any other status shuts the engine down so the next speak builds a new one.
            TextToSpeech.SUCCESS -> {
                initialized = true
                doSpeak()
            }
            else -> {
                // A failed init leaves ready false, so the next speak builds a new engine.
                tts?.shutdown()
                ready = false
            }
        }
    }

    override fun onStart(utteranceId: String) {
        listener?.onSpeechStart()
    }

    override fun onDone(utteranceId: String) {
        listener?.onSpeechDone()
        release()
    }

    override fun onError(utteranceId: String) {
        listener?.onSpeechError()
        release()
    }

    override fun onStop(utteranceId: String, interrupted: Boolean) {
        // A stopped utterance counts down like a finished one, but the listener is not notified.
        release()
    }

    interface TtsListener {
        fun onSpeechStart()
        fun onSpeechDone()
        fun onSpeechError()
    }
}
