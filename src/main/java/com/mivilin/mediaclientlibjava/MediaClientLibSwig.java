/*
 * Empty public class with no fields, methods or constructors declared.
 */
package com.mivilin.mediaclientlibjava;

public class MediaClientLibSwig {
}
