/*
 * Build variants; DebugFlags turns on debug, strict and trace for any variant but PRODUCTION.
 */
package in.ubee.private_;

public enum BuildType {
    STAGING,
    STAGING_EXTERNAL,
    DEVELOP,
    PRODUCTION,
    RELEASE
}
