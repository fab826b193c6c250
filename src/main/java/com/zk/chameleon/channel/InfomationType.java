package com.zk.chameleon.channel;

/**
 * The moment a role report is made.
 */
public enum InfomationType {
    ROLE_CREATE,
    ENTER_LOGIN_SERVER,
    ENTER_GAME_SERVER,
    ROLE_LEVEL_UP
}
