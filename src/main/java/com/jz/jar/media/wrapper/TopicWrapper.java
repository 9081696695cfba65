/*
 * Flattens a topic row to the four fields a topic card shows; of copies pic and icon exactly as
 * stored, leaving any URL building to its caller.
 */
package com.jz.jar.media.wrapper;

import com.jz.jooq.media.tables.pojos.Topic;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TopicWrapper {

    private String cid;
    private String name;
    private String pic;
    private String icon;

    public static TopicWrapper of(Topic topic){
        return new TopicWrapper().setCid(topic.getCid()).setName(topic.getName())
                .setPic(topic.getPic()).setIcon(topic.getIcon());
    }
}
