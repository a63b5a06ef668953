/*
 * Stand-in for Google Play games services (a sign-in service, not rebuilt here): it keeps the
 * achievements that are unlocked in this process and loads them back, for one local player.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Games {
    public static final com.google.android.gms.games.achievement.Achievements Achievements =
            new com.google.android.gms.games.achievement.Achievements() {
                private final Set<String> unlocked = new LinkedHashSet<>();
                private final Player player = new Player("Player");

                @Override
                public void unlock(GoogleApiClient client, String id) {
                    unlocked.add(id);
                }

                @Override
                public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
                    // Returns only the ids unlocked in this process, whereas Play games services
                    // loads every achievement of the game, locked ones too.
                    List<Achievement> list = new ArrayList<>();
                    for (String id : unlocked) {
                        list.add(new Achievement(id, player, Achievement.STATE_UNLOCKED));
                    }
                    AchievementBuffer buffer = new AchievementBuffer(list);
                    return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
                        @Override
                        public Status getStatus() {
                            return new Status(0);
                        }

                        @Override
                        public AchievementBuffer getAchievements() {
                            return buffer;
                        }
                    });
                }

                @Override
                public Intent getAchievementsIntent(GoogleApiClient client) {
                    return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
                }
            };

    private Games() {
    }
}
