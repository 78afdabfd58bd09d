package com.vivo.unionsdk.manifest;

/**
 * A named manifest component, as expected or as installed.
 */
public class ComponentInfo {
    private final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
