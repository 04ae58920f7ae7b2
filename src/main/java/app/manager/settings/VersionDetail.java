/*
 * Detail levels for Version.getVersion, where only DEBUG changes the output.
 */
package app.manager.settings;

public enum VersionDetail {
  NONE,
  SIMPLE,
  DEBUG
}
