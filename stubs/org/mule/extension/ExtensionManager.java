package org.mule.extension;

/**
 * Stand-in for the type of the same name in mule-extensions-api, which Maven Central does not serve.
 * Mule 3.9's core only names this type; this application loads no extensions.
 */
public interface ExtensionManager {
}
