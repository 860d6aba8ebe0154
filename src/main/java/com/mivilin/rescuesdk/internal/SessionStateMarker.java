package com.mivilin.rescuesdk.internal;

/**
 * Has no members.
 */
class SessionStateMarker {
}
