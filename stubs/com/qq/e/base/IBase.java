package com.qq.e.base;

/** Stand-in for the ad network's marker of the game's own activities. */
public interface IBase {
}
