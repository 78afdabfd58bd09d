package com.vivo.unionsdk.cmd;

/** Registers the game for platform messages. */
public class RegisterSecretaryCommand extends BaseCommand {
}
