/* Stand-in for Huawei Mobile Services game services (not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * The signed-in account's player: its id is the account's openId, signed at the current time.
 */
public class PlayersClient {
    private final AuthHuaweiId account;

    public PlayersClient(AuthHuaweiId account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = Integer.toHexString((account.getOpenId() + ts).hashCode());
        return Task.success(new Player(account.getOpenId(), ts, 1, sign));
    }
}
