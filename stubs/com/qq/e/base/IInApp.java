package com.qq.e.base;

/** Stand-in for the ad network's marker of the game's own activity. */
public interface IInApp {
}
