package com.mivilin.rescuesdk.internal;

/**
 * An entry of the lists that ContainsPredicate tests against and ListAddConsumer appends to.
 */
interface Item {
}
