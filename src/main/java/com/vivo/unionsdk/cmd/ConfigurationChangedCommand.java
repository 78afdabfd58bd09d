package com.vivo.unionsdk.cmd;

/** Tells the service that the device configuration changed. */
public class ConfigurationChangedCommand extends BaseCommand {
}
