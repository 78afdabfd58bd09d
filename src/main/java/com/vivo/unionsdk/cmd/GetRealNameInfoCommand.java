package com.vivo.unionsdk.cmd;

/** Asks the service for the player's real-name status. */
public class GetRealNameInfoCommand extends BaseCommand {
}
