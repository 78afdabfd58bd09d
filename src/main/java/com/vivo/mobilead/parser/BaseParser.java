package com.vivo.mobilead.parser;

/** Base of the SDK's answer parsers. */
public abstract class BaseParser {
}
