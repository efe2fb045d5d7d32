/*
 * Empty marker type shared by the quest loaders and the quest stream.
 */
package com.gl.internal.quest.source;

public interface QuestSource {

}
