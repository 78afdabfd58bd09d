package com.vivo.unionsdk.cmd;

/** Opens the platform's message page. */
public class ShowSecretaryCommand extends BaseCommand {
}
