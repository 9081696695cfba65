/*
 * Pairs a payload with a type tag, "topic" or "video", so a mixed list of cards can be read by
 * checking the tag before casting the data.
 */
package com.jz.jar.media.common;

import com.jz.jar.media.wrapper.TopicWrapper;
import com.jz.jar.media.wrapper.VideoWrapper;

import lombok.Data;

@Data
public class ItemCard {

    private final String type;
    private final Object data;

    public static ItemCard of(TopicWrapper topic){
        return new ItemCard("topic", topic);
    }

    public static ItemCard of(VideoWrapper video){
        return new ItemCard("video", video);
    }
}
