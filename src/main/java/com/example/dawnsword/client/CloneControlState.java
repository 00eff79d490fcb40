package com.example.dawnsword.client;

/**
 * 客户端分身操控状态
 * 由 CloneControlStatePacket 设置，DarkKnightKeyInput 读取
 */
public class CloneControlState {

    /**
     * True while this client controls its clone: movement input is sent every tick and attack/use
     * clicks are redirected to the clone.
     */
    public static boolean isControllingClone = false;
}
