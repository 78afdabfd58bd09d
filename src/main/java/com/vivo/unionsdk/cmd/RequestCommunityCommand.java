package com.vivo.unionsdk.cmd;

/** Asks for the game's community information. */
public class RequestCommunityCommand extends BaseCommand {
}
