package com.vivo.unionsdk.cmd;

/** Stops the device vibration started by the game. */
public class CancelVibrateCommand extends BaseCommand {
}
