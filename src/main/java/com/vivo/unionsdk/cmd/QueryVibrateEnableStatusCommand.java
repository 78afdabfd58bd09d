package com.vivo.unionsdk.cmd;

/** Asks whether vibration effects can be used. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
}
