package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's game agent (an AAR talking to a remote service):
 * the members the code calls, accepting each call and sending nothing.
 */
public final class UMGameAgent {

    private UMGameAgent() {
    }

    public static void init(Context context) {
    }

    public static void startLevel(String level) {
    }

    public static void finishLevel(String level) {
    }

    public static void failLevel(String level) {
    }

    public static void setPlayerLevel(int level) {
    }

    public static void use(String item, int count, double price) {
    }

    public static void pay(double money, double coin, int source) {
    }

    public static void pay(double money, String item, int count, double price, int source) {
    }

    public static void bonus(double coin, int source) {
    }

    public static void bonus(String item, int count, double price, int source) {
    }

    public static void buy(String item, int count, double price) {
    }
}
