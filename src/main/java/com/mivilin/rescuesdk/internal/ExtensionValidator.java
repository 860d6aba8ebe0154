/*
 * Rejects adding an extension type that is declared incompatible with one already registered.
 * Incompatibility is written as class names in a TagValues annotation and is checked in both
 * directions. checkConflicts looks at the annotations of the registered extensions, and
 * checkPriority looks at the annotation of the new type. The stream steps are spelled out as the
 * small named predicate, mapper and consumer classes. Each of them calls back into the static
 * helpers here. The first conflict found throws UnsupportedOperationException, and an empty set
 * never throws.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.Stream;
import com.mivilin.rescuesdk.api.ext.Extension;

import java.util.AbstractMap;
import java.util.Set;

class ExtensionValidator {
  /**
   * Example: if registered Foo has TagValues naming Bar, adding Bar fails in checkConflicts; if
   * instead Bar names Foo, it fails in checkPriority.
   */
  public void validate(Set<Class<? extends Extension>> extensions, Class<? extends Extension> extensionType) {
    checkConflicts(extensions, extensionType);
    checkPriority(extensionType, extensions);
  }

  private static void checkPriority(Class<? extends Extension> extensionType, Set<Class<? extends Extension>> extensions) {
    // Types without TagValues declare no incompatibilities, so this direction is skipped for them.
    if (extensionType.isAnnotationPresent(TagValues.class)) {
      Stream.of(extensionType.getAnnotation(TagValues.class).value()).forEach(ExtensionNameConsumer.of(extensions, extensionType));
    }
  }

  static void conflictCheck(Set set, Class extensionType, String requiredType) {
    if (hasConflict(set, requiredType)) {
      throw conflictException(extensionType, requiredType);
    }
  }

  private static boolean hasConflict(Set<Class<? extends Extension>> map, String targetType) {
    // Compares exact fully qualified names, so a subclass of a named type is not a conflict.
    return Stream.of(map)
        .map(ClassNameMapper.instance())
        .anyMatch(StringEqualsPredicate.of(targetType));
  }

  private static void checkConflicts(Set<Class<? extends Extension>> extensions, Class<? extends Extension> c) {
    // Filters out unannotated registered classes before mapping, because toEntry needs the
    // annotation.
    Stream.of(extensions)
        .filter(AnnotationPresentPredicate.instance())
        .map(EntryMapper.instance())
        .filter(EntryMatchPredicate.of(c))
        .forEach(EntryConflictConsumer.of(c));
  }

  static boolean isAnnotated(Class classLiteral) {
    return classLiteral.isAnnotationPresent(TagValues.class);
  }

  static void throwConflict(Class classLiteral, AbstractMap.SimpleEntry conflictingEntry) {
    // The conflicting entry's key is the registered class, and its name is reported as the
    // incompatible type.
    throw conflictException(classLiteral, ((Class)conflictingEntry.getKey()).getName());
  }

  static AbstractMap.SimpleEntry<Class, String[]> toEntry(Class<? extends Extension> classLiteral) {
    return new AbstractMap.SimpleEntry<Class, String[]>(classLiteral, classLiteral
        .getAnnotation(TagValues.class).value());
  }

  /**
   * Matching is by the new class's fully qualified name against each tag value.
   */
  static boolean matchesEntry(Class<? extends Extension> extensionClass, AbstractMap.SimpleEntry<Class, String[]> candidate) {
    return Stream.of(candidate.getValue())
        .anyMatch(NameEqualsPredicate.of(extensionClass.getName()));
  }

  private static UnsupportedOperationException conflictException(Class<?> extensionType, String requiredType) {
    return new UnsupportedOperationException("Unable to add " + extensionType.getName() + " because it is incompatibile with " + requiredType + ". " +
            "Please use either one of these.");
  }
}
