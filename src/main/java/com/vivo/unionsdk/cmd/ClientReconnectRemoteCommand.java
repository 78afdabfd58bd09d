package com.vivo.unionsdk.cmd;

/** Tells the service that the client has connected again. */
public class ClientReconnectRemoteCommand extends BaseCommand {
}
