/*
 * Lists the stories of one sub-category, read from an asset file named by the "file_name" extra,
 * and opens StoryActivity when one is chosen. onCreate reads the extras, fills the parallel ids,
 * titles and bodies arrays from the asset, and then hands those arrays to StoryListAdapter. The
 * adapter reports taps back through the listener. Loading has to finish before the adapter is
 * built, because the arrays are replaced during loading.
 */
package com.lorriro.hindistory

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.vastushastra.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class SubCategoryActivity : BaseActivity() {

    /**
     * These are parallel arrays, where index n holds the same story's id, title and body. The 1000
     * null slots stay in place only if loading the asset fails.
     */
    private var bodies = arrayOfNulls<String>(1000)
    private var ids = arrayOfNulls<String>(1000)
    private var titles = arrayOfNulls<String>(1000)

    private var fileName: String? = null
    private var subTitle: String? = null
    /**
     * Index into the split asset pieces, used as the loop counter in loadStoriesFromAsset.
     */
    private var i: Int = 0

    interface OnStoryClickListener {
        fun onStorySelected(title: String?, story: String?)
    }

    /**
     * The "story" and "title" keys match the extras that StoryActivity reads in its onCreate.
     */
    private val listener = object : OnStoryClickListener {
        override fun onStorySelected(title: String?, story: String?) {
            val intent = Intent(this@SubCategoryActivity, StoryActivity::class.java)
            intent.putExtra("story", story)
            intent.putExtra("title", title)

            startActivity(intent)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_category)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // With no extras, fileName stays null. The assets.open call then throws, and that
        // exception is caught in loadStoriesFromAsset.
        if (intent.extras != null) {
            fileName = intent.extras!!.getString("file_name")
            subTitle = intent.extras!!.getString("sub_title")
        }
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(subTitle)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }

        loadStoriesFromAsset()

        val recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        val adapter = StoryListAdapter(titles, ids, bodies, listener)
        recyclerView.adapter = adapter
        loadAd()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadStoriesFromAsset() {
        val storiesList : Array<String>
        try {
            val inputStream = assets.open(fileName!!)
            // The whole asset is read with a single read into a buffer sized by available(), and
            // then decoded as UTF-8.
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            inputStream.close()
            val fullText = String(bytes, Charsets.UTF_8)
            // Entries are separated by "@xyz@" and come in groups of three: id, title, body
            storiesList = fullText.split("@xyz@".toRegex()).toTypedArray()
            // Integer division gives one slot per full id/title/body triple. For example, 9 pieces
            // give 3 stories.
            ids = arrayOfNulls(storiesList.size / 3)
            titles = arrayOfNulls(storiesList.size / 3)
            bodies = arrayOfNulls(storiesList.size / 3)

            // The position within each triple picks the array, and i / 3 picks the story. For
            // example, piece 4 has 4 % 3 == 1, so it becomes titles[1].
            while (i < storiesList.size) {
                when {
                    i % 3 == 0 -> ids[i / 3] = storiesList[i]
                    i % 3 == 1 -> titles[i / 3] = storiesList[i]
                    i % 3 == 2 -> bodies[i / 3] = storiesList[i]
                }
                i++
            }
        } catch (e: Exception) {
            // Any failure is only printed. The arrays keep whatever they held, and the screen
            // still opens.
            println("exception occur$e")
        }

    }

    /**
     * The ad is requested only when MyApplication reports a connection. Otherwise it is hidden
     * with GONE, so it takes no space.
     */
    fun loadAd() {
        val adView = findViewById<View>(R.id.adView) as AdView
        val isOnline = MyApplication.getInstance().isOnline()
        if (isOnline) {
            adView.visibility = View.VISIBLE
            adView.loadAd(AdRequest.Builder().build())
        } else {
            adView.visibility = View.GONE
        }
    }
}
