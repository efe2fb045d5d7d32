/*
 * Base fragment for quest screens with a factory that picks the concrete screen from the target of
 * QuestManager's valid quest. QUESTIONS targets use the quest2 QuestFragment, QR targets use
 * QrQuestFragment, and any other target throws. By default back is enabled and swipes are off, and
 * subclasses override these.
 */
package com.gl.internal.presentation.ui.quest;

import com.gl.internal.domain.model.Notification;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.ui.base.BaseFragment;

public class QuestFragment extends BaseFragment {

    public static QuestFragment create() {
        Notification notification = QuestManager.getInstance().getValidQuest();
        switch (notification.getTarget()) {
            case QUESTIONS:
                // Fully qualified because that class shares this class's simple name.
                return com.gl.internal.presentation.ui.screens.quest.quest2.QuestFragment
                        .newInstance(notification);
            case QR:
                return QrQuestFragment.newInstance(notification);
            default:
                throw new RuntimeException("Unknown Quest!!!");
        }
    }

    public boolean isBackEnabled() {
        return true;
    }

    public boolean isSwipeEnabled() {
        return false;
    }
}
