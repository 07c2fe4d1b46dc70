package com.melmeria.nmp.chat.avchat.widgets;

/**
 * 开关状态
 */
public enum ToggleState {
    /**
     * Declaration order fixes ordinal() and compareTo, so reordering changes them.
     */
    DISABLE, /* 不可操作 */
    OFF, /* 关闭 */
    ON, /* 打开 */
}
