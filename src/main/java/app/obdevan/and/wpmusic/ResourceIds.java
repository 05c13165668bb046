/*
 * Empty final class with no fields or methods.
 */
package app.obdevan.and.wpmusic;

public final class ResourceIds {
}
