/* Stand-in for Google Play games services: the achievements API. */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Achievements {
    /**
     * Here only a Result; in Play games services it is also Releasable, with release().
     */
    interface LoadAchievementsResult extends Result {
        AchievementBuffer getAchievements();
    }

    void unlock(GoogleApiClient client, String id);

    PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload);

    Intent getAchievementsIntent(GoogleApiClient client);
}
