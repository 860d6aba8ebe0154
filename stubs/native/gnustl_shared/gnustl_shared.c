/*
 * Stand-in for libgnustl_shared, the Android NDK's shared C++ runtime, which the object tracker loads
 * first. Nothing here is C++, so it only has to load; it exports its name.
 */
const char *gnustl_shared_name(void) {
    return "gnustl_shared stand-in";
}
