/*
 * Tests QuestVariant as parsed by Gson: a variant with answers counts as answered only while the
 * chosen answer is correct or after reveal, a QR variant is answered by its selected flag, and
 * variants order by position.
 */
package com.gl.internal.data.remote.net.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class QuestVariantTest {

    /**
     * Gson parses leniently here, which accepts the unquoted names and single-quoted strings used
     * below.
     */
    private static QuestVariant variant(String json) {
        return new Gson().fromJson(json, QuestVariant.class);
    }

    @Test
    public void onlyACorrectChoiceScores() {
        QuestVariant question = variant("{position:4,answers:[{text:'a',correct:false},{text:'b',correct:true}]}");
        assertFalse(question.hasSelection());
        assertEquals(-1, question.getOrder());

        question.chooseAnswer(0);
        assertTrue(question.hasSelection());
        assertFalse(question.isCorrectChoice());
        // Marking as answered has no effect while the wrong answer, index 0, is chosen.
        question.setAnswered(true);
        assertFalse(question.isAnswered());

        question.chooseAnswer(1);
        assertTrue(question.isCorrectChoice());
        question.setAnswered(true);
        assertTrue(question.isAnswered());
        question.setAnswered(false);
        assertFalse(question.isAnswered());
        // reveal marks the question answered even right after it was unset.
        question.reveal();
        assertTrue(question.isAnswered());
    }

    @Test
    public void aQrQuestionIsAnsweredBySelectionAndQuestionsSortByPosition() {
        QuestVariant qr = variant("{position:2,description:'ABC'}");
        qr.setSelected(true);
        assertTrue(qr.isAnswered());
        qr.setSelected(false);
        assertFalse(qr.isAnswered());

        // Position 2 compares positive against 1 and negative against 3, so sorting puts variants
        // in ascending position.
        assertTrue(qr.compareTo(variant("{position:1}")) > 0);
        assertTrue(qr.compareTo(variant("{position:3}")) < 0);
    }
}
