/*
 * Tracks references to the views that a view provider reports and tells listeners when that list
 * changes. Each getViews call refreshes the list. Snapshot views not yet tracked are wrapped and
 * appended, and each tracked view gets a callback built from the snapshot that lets onViewChanged
 * drop it when absent. Listeners hear about a refresh only when something changed, and a new
 * listener is told the current list at once.
 */
package com.mivilin.rescuesdk.internal;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ViewTracker {
   private final ViewProvider source;
   /**
    * Handed directly to listeners and to getViews callers, so they see later additions and
    * removals in place.
    */
   private List<ViewRef> views = new ArrayList();
   private List<Listener> listeners = new ArrayList();

   public ViewTracker(ValueProvider source) {
      this.source = source.get();
   }

   public void addListener(Listener listener) {
      this.listeners.add(listener);
      // The new listener is called immediately with the current list, before any refresh.
      listener.onViewsChanged(this.views);
   }

   public List<ViewRef> getViews() {
      this.refresh();
      return this.views;
   }

   private void refresh() {
      AtomicBoolean changed = new AtomicBoolean();
      List<View> viewSnapshot = this.source.getViews();
      // Adding runs first, so the removal pass also sees the new entries. Those entries come from
      // the snapshot, so they stay.
      this.filterViews(changed, viewSnapshot);
      this.removeStale(changed, viewSnapshot);
      if (changed.get()) {
         this.notifyListeners();
      }

   }

   private void removeStale(AtomicBoolean changed, List<View> viewSnapshot) {
      Iterator<ViewRef> iterator = this.views.iterator();

      while(iterator.hasNext()) {
         ViewRef view = iterator.next();
         // Drop tracked views that are no longer part of the current snapshot.
         view.setViewListener(ViewCallback.create(viewSnapshot, iterator, changed));
      }

   }

   /**
    * Removal goes through the shared iterator, which is the only way to drop an element from views
    * during its iteration without a ConcurrentModificationException.
    */
   static void onViewChanged(List viewSnapshot, Iterator iterator, AtomicBoolean changed, View trackedView) {
      if (!viewSnapshot.contains(trackedView)) {
         iterator.remove();
         changed.set(true);
      }
   }

   static void onViewAdded(AtomicBoolean changed, ViewEventInjector added) {
      changed.set(true);
   }

   private void filterViews(AtomicBoolean changed, List<View> viewSnapshot) {
      // The contains check runs as each element passes, so entries appended earlier in the same
      // stream count as tracked. findLast drains the stream so that every peek runs, and it finds
      // an element only if something was appended, which is then passed to the consumer built from
      // changed.
      com.annimon.stream.Stream.of(viewSnapshot).map(WeakViewFunction.getInstance()).map(WeakReferenceWrapper.getInstance()).filterNot(this.views::contains).peek(this.views::add).findLast().ifPresent(AtomicBooleanConsumer.of(changed));
   }

   private void notifyListeners() {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         Listener l = (Listener)iterator.next();
         l.onViewsChanged(this.views);
      }

   }

   public interface Listener {
      void onViewsChanged(List<ViewRef> views);
   }
}
