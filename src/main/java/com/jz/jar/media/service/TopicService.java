/*
 * Loads the online topics, those with status 1, in ascending seq order; topics with any other
 * status never appear.
 */
package com.jz.jar.media.service;

import static com.jz.jooq.media.Tables.TOPIC;

import com.jz.jooq.media.tables.pojos.Topic;

import java.util.List;

import org.jooq.DSLContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class TopicService {

    @Autowired
    private DSLContext context;

    public List<Topic> findOnline(){
        return context.selectFrom(TOPIC).where(TOPIC.STATUS.eq(1)).orderBy(TOPIC.SEQ).fetchInto(Topic.class);
    }
}
