/*
 * A concrete TopicData that adds nothing; activities instantiate it to get the shared arrays.
 */
package com.lorriro.hindistory;

public final class DefaultTopicData extends TopicData {

}
