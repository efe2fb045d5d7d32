/*
 * Contract for one question in a quest: selection and answered state, two ordering numbers, a
 * title, a description and answers, and comparison with other items.
 */
package com.gl.internal.quest.task;

import com.gl.internal.data.remote.net.response.Answer;

import java.util.List;

public interface QuestItem extends Comparable<QuestItem> {

    void setSelected(boolean selected);

    // state
    boolean isAnswered();

    void setAnswered(boolean answered);

    // order
    int getOrder();

    int getPosition();

    // string
    String getTitle();

    String getDescription();

    List<Answer> getAnswers();
}
