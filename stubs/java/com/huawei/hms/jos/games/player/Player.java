/* Stand-in for Huawei Mobile Services game services (not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;
    private final String signTs;
    private final int level;
    private final String playerSign;

    public Player(String playerId, String signTs, int level, String playerSign) {
        this.playerId = playerId;
        this.signTs = signTs;
        this.level = level;
        this.playerSign = playerSign;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getSignTs() {
        return signTs;
    }

    public int getLevel() {
        return level;
    }

    public String getPlayerSign() {
        return playerSign;
    }
}
