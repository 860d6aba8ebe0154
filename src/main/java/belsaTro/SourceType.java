/*
 * Byte constants for three source kinds, where name maps a value to its label by array index, e.g.
 * name(2) gives "Console".
 */
package belsaTro;

public final class SourceType {
  public static final byte Backend = 0;
  public static final byte Client = 1;
  public static final byte Console = 2;

  public static final String[] names = { "Backend", "Client", "Console", };

  public static String name(int e) { return names[e]; }
}
