/*
 * Empty abstract base type that JalrorioSettingsSync extends, declaring no members.
 */
package com.garnenex.backup.jalrorio;

public abstract class EventHandler {
}
