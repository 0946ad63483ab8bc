/*
 * Shows one text row per entry in titles, inflated from text_itemview, and on a tap passes that
 * row's title and body to the listener. The row count comes from titles alone, so bodies must be
 * at least as long as titles.
 */
package com.lorriro.hindistory

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.vastushastra.R

/**
 * Lists story titles; a tap on a row hands that row's title and body to the listener.
 */
class StoryListAdapter(
    private val titles: Array<String?>,
    private val ids: Array<String?>,
    private val bodies: Array<String?>,
    private val listener: SubCategoryActivity.OnStoryClickListener
) : RecyclerView.Adapter<StoryListAdapter.StoryViewHolder>() {

    class StoryViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.text_itemview, parent, false)
        /**
         * The layout's root must itself be a TextView, or this cast throws.
         */
        return StoryViewHolder(row as TextView)
    }

    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        holder.titleView.text = titles[position]
        holder.itemView.setOnClickListener { listener.onStorySelected(titles[position], bodies[position]) }
    }

    override fun getItemCount(): Int = titles.size
}
