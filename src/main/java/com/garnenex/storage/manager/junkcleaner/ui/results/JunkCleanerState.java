/*
 * Defines the states the junk cleaner view can display: loading, empty, and loaded with an app
 * section and a file section. Each section carries its items plus precomputed counts and sizes,
 * and LoadedState adds combined totals. All four types override equals and hashCode so states
 * compare by content rather than identity.
 */
package com.garnenex.storage.manager.junkcleaner.ui.results;

import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.data.UnusedFile;

import java.util.List;

public interface JunkCleanerState {

  /**
   * Fields are stored as given; the constructor does not check that count or totals match the
   * items list.
   */
  final class ListSection<T> {
    public final List<SelectableItem<T>> items;
    public final int count;
    public final long totalSize;
    public final int selectedCount;
    public final long selectedSize;
    public final boolean hasSelection;

    public ListSection(List<SelectableItem<T>> items, int count, long totalSize, int selectedCount,
        long selectedSize, boolean hasSelection) {
      this.items = items;
      this.count = count;
      this.totalSize = totalSize;
      this.selectedCount = selectedCount;
      this.selectedSize = selectedSize;
      this.hasSelection = hasSelection;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this == obj) return true;
      if (obj instanceof ListSection) {
        final ListSection<?> that = (ListSection<?>) obj;
        // Lists compare element by element, and SelectableItem does not override equals, so items
        // match only when they are the same instances.
        return this.items.equals(that.items)
            && this.count == that.count
            && this.totalSize == that.totalSize
            && this.selectedCount == that.selectedCount
            && this.selectedSize == that.selectedSize
            && this.hasSelection == that.hasSelection;
      }
      return false;
    }

    @Override
    public final int hashCode() {
      // Each long is folded into an int by xoring its high and low 32 bits before the usual
      // 31-based combining, which keeps the hash consistent with equals.
      int result = items.hashCode();
      result = 31 * result + count;
      result = 31 * result + (int) (totalSize ^ (totalSize >>> 32));
      result = 31 * result + selectedCount;
      result = 31 * result + (int) (selectedSize ^ (selectedSize >>> 32));
      result = 31 * result + (hasSelection ? 1 : 0);
      return result;
    }
  }

  final class LoadedState implements JunkCleanerState {
    public final ListSection<UnusedApp> appSection;
    public final ListSection<UnusedFile> fileSection;
    public final int count;
    public final long size;
    public final boolean hasSelection;

    public LoadedState(ListSection<UnusedApp> appSection,
        ListSection<UnusedFile> fileSection, int count, long size,
        boolean hasSelection) {
      this.appSection = appSection;
      this.fileSection = fileSection;
      this.count = count;
      this.size = size;
      this.hasSelection = hasSelection;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this == obj) return true;
      if (obj instanceof LoadedState) {
        final LoadedState that = (LoadedState) obj;
        // Delegates to the sections' own equals, so two loaded states are equal only if their item
        // instances match too.
        return this.appSection.equals(that.appSection)
            && this.fileSection.equals(that.fileSection)
            && this.count == that.count
            && this.size == that.size
            && this.hasSelection == that.hasSelection;
      }
      return false;
    }

    @Override
    public final int hashCode() {
      int result = appSection.hashCode();
      result = 31 * result + fileSection.hashCode();
      result = 31 * result + count;
      result = 31 * result + (int) (size ^ (size >>> 32));
      result = 31 * result + (hasSelection ? 1 : 0);
      return result;
    }
  }

  class EmptyState implements JunkCleanerState {
    @Override
    public boolean equals(Object obj) {
      // Every EmptyState instance equals every other, and the class-based hash keeps that
      // consistent.
      return this == obj || obj instanceof EmptyState;
    }

    @Override
    public int hashCode() {
      return EmptyState.class.hashCode();
    }
  }

  class LoadingState implements JunkCleanerState {
    @Override
    public boolean equals(Object obj) {
      // As with EmptyState, any two LoadingState instances are equal and share a class-based hash.
      return this == obj || obj instanceof LoadingState;
    }

    @Override
    public int hashCode() {
      return LoadingState.class.hashCode();
    }
  }
}
