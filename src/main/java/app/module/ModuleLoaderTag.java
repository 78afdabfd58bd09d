/*
 * Empty implementation of ModuleLoader's marker interface.
 */
package app.module;

public class ModuleLoaderTag implements ModuleLoader.LoaderMarker {
}
