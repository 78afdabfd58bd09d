package com.vivo.unionsdk.cmd;

/** Registers the game for missed-order notices. */
public class MissOrderHandlerCommand extends BaseCommand {
}
