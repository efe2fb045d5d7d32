/*
 * Streams the latest quest from the server as Notification objects. The constructor takes QuestApi
 * from the shared ApiFactory and creates a QuestDataSource. observeQuest then maps each
 * QuestResponse through the data source's toNotification.
 */
package com.gl.internal.api;

import android.util.Log;

import io.reactivex.Observable;

import com.gl.internal.data.remote.ApiFactory;
import com.gl.internal.data.remote.mapper.QuestDataSource;
import com.gl.internal.remote.api.QuestApi;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.quest.source.QuestStream;

public class QuestRepositoryImpl implements QuestStream {

    private static final String TAG = QuestRepositoryImpl.class.getSimpleName();

    private QuestApi api;
    private QuestDataSource dataSource;

    public QuestRepositoryImpl() {
        this.api = ApiFactory.getInstance().getQuestApi();
        this.dataSource = new QuestDataSource();
    }

    @Override
    public Observable<Notification> observeQuest() {
        return api.getLatestQuest()
                .map(dataSource::toNotification)
                .onErrorReturn(throwable -> {
                    // String.valueOf turns a null error message into the text "null" instead of
                    // passing null to Log.
                    Log.e(TAG, String.valueOf(throwable.getMessage()));
                    return null;
                });
    }
}
