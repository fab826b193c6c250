/*
 * Checks the role reports the SDK posts for role events: which endpoint each event type hits, the
 * fields and signature in the body, how pre_level follows the last answered level-up, and the last
 * report kept in preferences under "logReport". A report is read and then removed from the
 * server's record, so a later request to the same path is waited for instead of returning the old
 * body.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zk.chameleon.channel.InfomationType;
import com.zk.example.Drive;
import com.zk.example.GameActivity;
import com.zk.xg.huawei.role.RoleManager;
import com.zk.xg.huawei.ui.dialog.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;

public class RoleReportTest extends SdkTest {

    private JsonObject report(String path) {
        JsonObject request = received(path);
        server.received.remove(path);
        return request;
    }

    @Test
    public void enterAndLevelUpReportsAreSignedCarryPreLevelAndTheLastIsKept() throws Exception {
        GameActivity game = loggedInGame();
        // ENTER_GAME_SERVER posts to role_login; level 5 becomes the pre_level of the next
        // level-up.
        game.reportRole(InfomationType.ENTER_GAME_SERVER, 5);
        JsonObject login = report("/game/v1.0/role_login");
        assertEquals("20001", login.get("role_id_s").getAsString());
        assertEquals(5, login.get("role_level").getAsInt());
        assertEquals("2", login.get("server_zone").getAsString());
        assertEquals(101, login.get("ogame_id").getAsInt());
        // The signature must be exactly 32 lowercase hex digits.
        assertTrue(login.get("sign").getAsString().matches("[0-9a-f]{32}"));

        game.reportRole(InfomationType.ROLE_LEVEL_UP, 6);
        JsonObject levelUp = report("/game/v1.0/role_lvlup");
        assertEquals(6, levelUp.get("role_level").getAsInt());
        assertEquals(5, levelUp.get("pre_level").getAsInt());
        // pre_level is set from the level-up's answer, asynchronously. Reporting level 7 before it
        // reaches 6 would send the stale value. Trace: enter at 5, then up to 6 with pre_level 5,
        // then up to 7 with pre_level 6.
        Drive.await("the level-up's answer", () -> RoleManager.pre_level == 6);
        game.reportRole(InfomationType.ROLE_LEVEL_UP, 7);
        assertEquals(6, report("/game/v1.0/role_lvlup").get("pre_level").getAsInt());
        // The saved report is written asynchronously and holds the latest event only, so it names
        // level 7.
        Drive.await("the last report", () -> PreferenceUtil.getString(app, "logReport").contains("\"roleLevel\":7"));
        assertTrue(PreferenceUtil.getString(app, "logReport").contains("\"type\":1"));
    }

    @Test
    public void missingFieldsAndServerZonesFallBackToDefaults() {
        // With both zone keys gone, server_zone falls back to "0" in the request and in the saved
        // report.
        removeMetaData("zk_server_zone");
        removeMetaData("server_zone");
        GameActivity game = loggedInGame();
        // An empty role object leaves every field to its default: id "0", name and group "unknow",
        // level 0. ROLE_CREATE posts to role_login as well.
        game.channel.logReport(game, InfomationType.ROLE_CREATE, new JSONObject());
        JsonObject login = received("/game/v1.0/role_login");
        assertEquals("0", login.get("role_id_s").getAsString());
        assertEquals("unknow", login.get("role_name").getAsString());
        assertEquals(0, login.get("role_level").getAsInt());
        assertEquals("unknow", login.getAsJsonObject("role_info").get("group_name").getAsString());
        assertEquals("0", login.get("server_zone").getAsString());
        assertTrue(PreferenceUtil.getString(app, "logReport").contains("\"server_zone\":\"0\""));
    }
}
