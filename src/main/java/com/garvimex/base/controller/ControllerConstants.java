/*
 * Empty final class that declares no constants or members.
 */
package com.garvimex.base.controller;

public final class ControllerConstants {
}
