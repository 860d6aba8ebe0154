package com.mivilin.mediaclientlibjava;

public final class R {

    private R() { }
}
