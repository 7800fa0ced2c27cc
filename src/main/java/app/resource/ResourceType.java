/*
 * Kinds of resource file per object; ResourceLoadTask walks them in reverse.
 */
package app.resource;

public enum ResourceType {
    Info,
    Scenario,
    Media
}
