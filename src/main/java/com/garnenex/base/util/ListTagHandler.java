/*
 * Renders ul, ol and li tags met during HTML parsing as bulleted or numbered lines with indented
 * leading margins. listStack tracks the open list types, which give nesting depth and bullet
 * style, and itemIndex counts items. An opening li drops a zero-width marker span, and the closing
 * li finds that marker to learn where the item began.
 */
package com.garnenex.base.util;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan.Standard;

import java.util.Vector;

import org.xml.sax.XMLReader;

public final class ListTagHandler implements Html.TagHandler {
  private int itemIndex = 0;
  private int indentUnit = 0;
  /**
   * Vector.remove(Object) drops the first matching entry, which is not necessarily the innermost
   * one.
   */
  private Vector<String> listStack = new Vector<>();

  public ListTagHandler(final int indentUnit) {
    super();
    this.indentUnit = indentUnit;
  }

  @Override
  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    int len = 0;

    if (tag.equals("ul") || tag.equals("ol")) {
      if (opening) {
        listStack.add(tag);
      } else {
        listStack.remove(tag);
      }
      // The counter resets on both opening and closing a list, so numbering in an outer ordered
      // list restarts after a nested list ends.
      itemIndex = 0;
    } else if (tag.equals("li") || tag.equals("tag-li")) {
      if (opening) {
        // SPAN_MARK_MARK keeps the empty span at the item's start while text is appended after it.
        // The margin value does not matter, because the span is removed on close.
        output.setSpan(new Standard(listStack.size() * 15), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
      } else {
        final Object obj = findLastSpan(output, Standard.class);
        final int where = output.getSpanStart(obj);
        output.removeSpan(obj);

        itemIndex++;
        if (listStack.lastElement().equals("ul")) {
          output.insert(where, "\u2022 ");
          len = 2;
        } else if (listStack.lastElement().equals("ol")) {
          output.insert(where, itemIndex + ". ");
          len = String.valueOf(itemIndex).length() + 2;
        }

        // From the second item on, a newline goes in before the prefix and shifts it right by one.
        // For item 2 of an ol, "2. " is inserted at where, then "\n" before it, so the prefix
        // starts at where + 1 and spans 3 characters.
        final int placeToPutTheLeadingMargin = where + (itemIndex > 1 ? 1 : 0);
        if (itemIndex > 1) {
          output.insert(where, "\n");
        }
        output.append("\n");
        // The margin grows with nesting, at 35 × indentUnit per open list.
        output.setSpan(
            new Standard(35 * indentUnit * listStack.size()),
            placeToPutTheLeadingMargin,
            output.length(),
            0);

        if (len > 0) {
          output.setSpan(
              new ForegroundColorSpan(Color.WHITE),
              placeToPutTheLeadingMargin,
              placeToPutTheLeadingMargin + len,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
  }

  /**
   * Searches the spans from the end and returns the last one flagged exactly SPAN_MARK_MARK, or
   * null if there is none.
   */
  private static Object findLastSpan(Editable text, Class kind) {
    final Object[] objs = text.getSpans(0, text.length(), kind);

    if (objs.length == 0) {
      return null;
    } else {
      for (int i = objs.length; i > 0; i--) {
        if (text.getSpanFlags(objs[i - 1]) == Spanned.SPAN_MARK_MARK) {
          return objs[i - 1];
        }
      }

      return null;
    }
  }
}
