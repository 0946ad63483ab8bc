/*
 * Shows one story passed in through the "title" and "story" intent extras, can read it aloud with
 * TextToSpeech, and can share it as plain text. onCreate builds the text views and ads, and the
 * toolbar audio button toggles speech through onClick and startSpeech. The storyText field, the
 * tts engine, the audioButton and the wakeLock are shared state across these methods. Speech is
 * stopped and the wake lock released in onPause. The engine is shut down in onDestroy.
 */
package com.lorriro.hindistory

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.speech.tts.TextToSpeech
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.lorriro.vastushastra.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.util.Locale

class StoryActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in onCreate and shut down in onDestroy. It is stopped, but kept, whenever speech is
     * toggled off or the screen is paused.
     */
    private var tts: TextToSpeech? = null

    private var storyText: String? = null

    private var audioButton: ImageView? = null

    /**
     * Held only while queued speech may be playing, so the screen stays on. It is replaced on each
     * start and released on stop or pause.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val story_title = intent.getStringExtra("title")
        storyText = intent.getStringExtra("story")
        // Initialisation is asynchronous, so the language and the 0.85 speech rate are set only
        // when the callback reports SUCCESS. If it fails, the engine keeps its defaults.
        tts = TextToSpeech(this) { status ->
            var loc = Locale("en", "IN")
            if (status == TextToSpeech.SUCCESS) {
                tts!!.setSpeechRate(0.85f)
                if (Build.VERSION.SDK_INT >= 21) {
                    loc = Locale("hi", "in")
                }
                tts!!.language = loc

                // Availability is checked for the locale just set. If its data is missing or
                // unsupported, the language falls back to English.
                val result = tts!!.isLanguageAvailable(loc)
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    tts!!.language = Locale.ENGLISH
                }
            }
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setTitle(story_title)
        }
        val content = findViewById<View>(R.id.story_content) as LinearLayout

        // Trimming here affects only the displayed text. Sharing and speech use the untrimmed
        // storyText field.
        addStoryContent(content, storyText?.trim())

        loadAd()
    }

    /**
     * storyText must be non-null, because the !! throws otherwise. The text is split on CRLF only,
     * so text with bare "\n" line breaks stays a single line and is shown without the ad.
     */
    private fun addStoryContent(linearLayout: LinearLayout, storyText: String?) {
        var story = ""
        var storyAfterAd = ""
        val storyLines = storyText!!.split("\r\n")

        if (storyLines.size > 2) {
            for (i in storyLines.indices) {
                if (i > 2) {
                    storyAfterAd += storyLines[i] + "\n"
                } else {
                    story += storyLines[i] + "\n"
                }
            }
            addStoryWithAd(linearLayout, story, storyAfterAd)
        } else {
            addSimpleText(storyText, linearLayout)
        }

    }

    private fun addSimpleText(storyText: String?, linearLayout: LinearLayout) {
        val layout = layoutInflater.inflate(R.layout.text_itemview, null) as TextView
        layout.text = storyText
        linearLayout.addView(layout)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        val audio = menu.findItem(R.id.action_audio)
        // The audio item uses a custom action view, so its clicks reach onClick through this
        // listener, not onOptionsItemSelected.
        audioButton = audio.actionView as ImageView
        audioButton!!.setImageResource(R.drawable.button_selector_toolbar_tts)
        audioButton!!.isSelected = false
        audioButton!!.setOnClickListener(this)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.share) {

            var shareBody = "Download " + resources.getString(R.string.app_name) + " for android phone" +
                    "  Free Download now !!! \n" +
                    "http://play.google.com/store/apps/details?id=" + packageName
            // The promo text and the untrimmed story are joined by a newline.
            shareBody = "$shareBody\n$storyText"

            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, "share via..."))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * onPause has already released the wake lock by this point. Here the engine is also shut down,
     * so it cannot be used again.
     */
    protected override fun onDestroy() {
        super.onDestroy()

        if (tts != null) {
            audioButton?.isSelected = false
            tts!!.stop()
            tts!!.shutdown()
        }
    }

    private fun loadAd() {
        val adView = findViewById<View>(R.id.adView) as AdView
        val isOnline = MyApplication.getInstance().isOnline()
        if (isOnline) {
            adView.visibility = View.VISIBLE
            adView.loadAd(AdRequest.Builder().build())
        } else {
            adView.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.action_audio) {
            // The selected state of the button is the only record of whether speech is on.
            // Deselecting stops the engine, which discards any chunks still queued.
            if (audioButton!!.isSelected) {
                audioButton!!.isSelected = false
                if (tts != null) {
                    audioButton?.isSelected = false
                    tts!!.stop()
                    releaseWakeLock()
                }
            } else {
                audioButton!!.isSelected = true
                startSpeech()
            }
        }
    }

    private fun startSpeech() {
        if (audioButton != null) {
            val audioState = audioButton!!.isSelected
            if (audioState) {
                try {
                    // Line breaks are removed so each chunk is read as continuous text. The
                    // 3900-character slices keep each speak call under the engine's input length
                    // limit.
                    val storyNew = storyText!!.replace("\n", "").replace("\r", "")
                    // Queue the story in chunks of at most 3900 characters
                    var startIndex = 0
                    while (startIndex < storyNew.length) {
                        // For an 8000-character story the chunks are 0–3900, 3900–7800 and
                        // 7800–8000. QUEUE_ADD appends each one after the one before it.
                        val endIndex = Math.min(startIndex + 3900, storyNew.length)
                        val storySubText = storyNew.substring(startIndex, endIndex)
                        // On ERROR the loop returns before the wake lock is taken, and the button
                        // is reset. Chunks already queued are not removed here.
                        if (tts!!.speak(storySubText, TextToSpeech.QUEUE_ADD, null) == TextToSpeech.ERROR) {
                            Toast.makeText(this, "Feature not supported", Toast.LENGTH_SHORT).show()
                            audioButton!!.isSelected = false
                            return
                        } else {
                            startIndex += 3900
                        }
                    }
                    // Taken only after every chunk was queued without an error. Any exception in
                    // the loop skips it.
                    acquireWakeLock()
                } catch (ignored: Exception) {
                }

            }
        }
    }


    private fun acquireWakeLock() {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // Releasing first means at most one lock from this activity is held when startSpeech runs
        // more than once.
        releaseWakeLock()
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, MyApplication.getInstance().getWakeLockTag())
        // The 10-minute timeout frees the lock even if playback is never stopped.
        wakeLock?.acquire(600000L /*10 minutes*/)
    }

    private fun releaseWakeLock() {
        if(wakeLock != null){
            if (wakeLock!!.isHeld) {
                wakeLock!!.release()
            }
        }

    }

    protected override fun onPause() {
        super.onPause()
        // Leaving the screen stops speech and releases its wake lock but keeps the engine, so
        // speech can be restarted on return.
        if (tts != null) {
            audioButton?.isSelected = false
            tts!!.stop()
            releaseWakeLock()
        }
    }

    /**
     * Builds one inflated view that holds the opening text, an inline ad and the remaining text.
     * When offline the ad is hidden with GONE, so the two text parts sit next to each other with
     * no blank gap.
     */
    private fun addStoryWithAd(linearLayout: LinearLayout, storyText1: String, storyText2: String) {
        val vi = layoutInflater.inflate(R.layout.story_itemview_with_ad, null)
        val story1 = vi.findViewById<View>(R.id.story1) as TextView
        story1.setText(storyText1)
        var adView = vi.findViewById<View>(R.id.my_template) as AdView
        val isOnline = MyApplication.getInstance().isOnline()
        if (isOnline) {
            adView.visibility = View.VISIBLE
            adView.loadAd(AdRequest.Builder().build())
        } else {
            adView.visibility = View.GONE
        }
        val story2 = vi.findViewById<View>(R.id.story2) as TextView
        story2.text = storyText2
        linearLayout.addView(vi)
    }
}
