/*
 * Stand-in for libMediaClientLib, the native media engine of the remote-support SDK, which cannot be
 * had here. The Java side only loads it before libmediaclientlibjava (which holds the JNI functions),
 * so it just has to load; it exports its version.
 */
const char *media_client_lib_version(void) {
    return "stand-in";
}
