/*
 * A plain holder that StationInfoTask fills from one directory table row.
 */
package app.obdevan.and.wpmusic;

/**
 * A station related to the one playing (same genre in the directory).
 */
final class StationEntry {
	String name, url;
}
