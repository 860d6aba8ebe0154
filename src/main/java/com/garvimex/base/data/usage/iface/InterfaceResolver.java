/*
 * Strategy for classifying a network interface name into an InterfaceType.
 */
package com.garvimex.base.data.usage.iface;

public interface InterfaceResolver {

    InterfaceType resolve(String iface);
}
