/* Stand-in for Google Play games services: one achievement of the player. */
package com.google.android.gms.games.achievement;

import com.google.android.gms.games.Player;

/**
 * Here a concrete class with a constructor; Play games services declares Achievement an interface.
 */
public class Achievement {
    public static final int STATE_UNLOCKED = 0;

    private final String name;
    private final Player player;
    private final int state;

    public Achievement(String name, Player player, int state) {
        this.name = name;
        this.player = player;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return player;
    }

    public int getState() {
        return state;
    }
}
