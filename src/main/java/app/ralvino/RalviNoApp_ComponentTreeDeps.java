/*
 * Empty final class with no members, state or behavior.
 */
package app.ralvino;

public final class RalviNoApp_ComponentTreeDeps {
}
