package com.lorriro.hindistory

/**
 * One grid tile: its title and the color resource id of its background.
 */
class TopicItem(val title: String, val color: Int)
