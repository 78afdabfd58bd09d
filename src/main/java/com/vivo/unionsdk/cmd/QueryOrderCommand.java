package com.vivo.unionsdk.cmd;

/** Asks the service for missed orders. */
public class QueryOrderCommand extends BaseCommand {
}
