/*
 * Formats two name parts plus a subclass-supplied type as one line. For example, first "a", second
 * "b" and type "T" give "a.b@T\n", while an empty first drops the prefix and the dot.
 */
package com.mivilin.rescuesdk.internal;

public abstract class DescribedItem {
   protected final String first;
   protected final String second;

   public DescribedItem(String first, String second) {
      this.first = first;
      this.second = second;
   }

   public String describe() {
      StringBuilder text = new StringBuilder();
      if (!"".equals(this.first)) {
         text.append(this.first);
         text.append(".");
      }

      text.append(this.second);
      text.append("@");
      text.append(this.getType());
      text.append("\n");
      return text.toString();
   }

   protected abstract String getType();
}
