package dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.speech.TtsHelper
import com.selvefen.lottery.agent.R
import java.util.Locale

/**
 * The ticket-check result: a title in its colour, the details, an icon, and the speak, pause and
 * close buttons; speak reads a text aloud in Thai while speech is enabled.
 */
class ResultDialog(context: Context) : Dialog(context) {
    private var title = ""
    private var titleColor = 0
    private var message = ""
    private var iconRes = 0
    private var buttonText = ""
    private var positive: View.OnClickListener? = null
    private var neutral: View.OnClickListener? = null
    private var negative: View.OnClickListener? = null
    private var speakEnabled = false
    private val tts = TtsHelper(context).setLocale(Locale("th"))

    fun setTitle(title: String, color: Int) {
        this.title = title
        titleColor = color
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setIconRes(iconRes: Int) {
        this.iconRes = iconRes
    }

    fun setButtonText(text: String) {
        buttonText = text
    }

    fun setPositiveButton(listener: View.OnClickListener) {
        positive = listener
    }

    fun setNeutralButton(listener: View.OnClickListener) {
        neutral = listener
    }

    fun setNegativeButton(listener: View.OnClickListener) {
        negative = listener
    }

    /** Shows the pause button while speech is on and the speak button while it is off. */
    fun setSpeakEnabled(enabled: Boolean) {
        speakEnabled = enabled
        findViewById<View>(R.id.imvSpeak_resultDialog)?.visibility = if (enabled) View.GONE else View.VISIBLE
        findViewById<View>(R.id.imvPause_resultDialog)?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** stop ends the speech; otherwise the text is spoken when speech is enabled. */
    fun speak(text: String, stop: Boolean) {
        if (stop) tts.forceShutdown() else if (speakEnabled) tts.speak(text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_result)
        findViewById<TextView>(R.id.txvTitle_resultDialog)!!.apply {
            text = title
            setTextColor(titleColor)
        }
        findViewById<TextView>(R.id.txvMessage_resultDialog)!!.text = message
        val icon = findViewById<ImageView>(R.id.imvIcon_resultDialog)!!
        // A value that names no drawable (the ticket check passes 8) shows no icon, as on a device.
        try {
            icon.setImageResource(iconRes)
        } catch (e: Resources.NotFoundException) {
            icon.visibility = View.GONE
        }
        findViewById<TextView>(R.id.txvButton_resultDialog)!!.apply {
            text = buttonText
            setOnClickListener(negative)
        }
        findViewById<View>(R.id.imvSpeak_resultDialog)!!.setOnClickListener(positive)
        findViewById<View>(R.id.imvPause_resultDialog)!!.setOnClickListener(neutral)
        setSpeakEnabled(speakEnabled)
    }
}
