package com.vivo.unionsdk.manifest;

/**
 * An expected meta-data entry: its name and, when given, the value it must have.
 */
public class MetaDataEntry extends ComponentInfo {
    private final String value;

    public MetaDataEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
